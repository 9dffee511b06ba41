/*
 * RecyclerView adapter for finished games. The constructor sorts the given list in place with
 * SortComparator(0). Each bind shows one game's opponent name, rating, flag and result text, and
 * colours the row. The player's side comes from comparing black's user with the value stored under
 * "c". That side decides which opponent is shown, whose draw offer it was and whether the row
 * counts as a win or a loss. The opponent's rating and country come from the profile list stored
 * as JSON under "i", and a tap opens the game's history through GameHistoryClickListener.
 */
package app.games;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.jallelor.Datos.PartidaFinalizada;
import app.jallelor.Datos.Perfil;
import app.jallelor.R;

import app.jallelor.util2.LocalStore;
import app.jallelor.util2.UiHelper;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

public class PartidaHistorialAdapter extends RecyclerView.Adapter {

    /**
     * The constructor sorts this same list object, so the caller's list is reordered too.
     */
    public List<PartidaFinalizada> partidas;
    public LayoutInflater inflater;
    public Context context;
    /**
     * True shows the opponent's Elo and false their fantasy points, both in the same bracketed
     * field.
     */
    public boolean eloMode;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = inflater.inflate(R.layout.listitem_partida_historial, parent, false);
        return new HistorialViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        HistorialViewHolder holder = (HistorialViewHolder) viewHolder;
        PartidaFinalizada partida = partidas.get(position);
        String idUsuarioOponente;
        int eloOponente = 0;
        String paisOponente = "";
        // Set to true whenever this player is not black, so a user matching neither side is
        // treated as white.
        boolean esBlancas = false;



        //Sacamos el oponente para mostrar sus datos, si somos las negras mostramos los datos del blanco
        if (partida.getUsuarioNegras().equals(LocalStore.getString(context, "c"))) {
            idUsuarioOponente = partida.getUsuarioBlancas();
        } else {
            idUsuarioOponente = partida.getUsuarioNegras();
            esBlancas = true;
        }

        UiHelper.postTextViewText(holder.nombreOponente, idUsuarioOponente);

        //Obtenemos la lista de perfiles almacenada en local para obtener el Elo del oponente
        Gson gson = new Gson();
        // The whole stored profile list is parsed again on every bind.
        Perfil[] perfiles = gson.fromJson(
                LocalStore.getString(context, "i"),
                Perfil[].class);

        //Obtenemos el Elo y puntos fantasia del oponente de la lista de perfiles
        for (Perfil p : perfiles) {
            // The first profile with a matching ID wins. With no match the rating stays 0 and the
            // country stays empty, which shows "(0)" and no flag.
            if (p.getID().equals(idUsuarioOponente)) {
                if (eloMode) {
                    eloOponente = p.getElo();
                }else {
                    eloOponente = p.getPuntosFantasia();
                }
                paisOponente = p.getPais();
                break;
            }
        }

        // For example, a rating of 1500 is shown as "(1500)".
        String elo = "(" + Integer.toString(eloOponente) + ")";
        UiHelper.postTextViewText(holder.textoElo, elo);

        String resultado = "";

        // Draw offers depend on who made them: with "ofrecio_tablas_blancas" a white player sees
        // their own offer accepted and a black player sees the opponent's. A result not listed
        // leaves the text empty.
        switch (partida.getResultado()) {
            case "tablas":
                resultado = context.getString(R.string.estado_tablas);
                break;
            case "ofrecio_tablas_blancas":
                resultado = (esBlancas ? context.getString(R.string.tablas_ofrecidas_propias_aceptadas) : context.getResources().getString(R.string.tablas_ofrecidas_oponente_aceptadas));
                break;
            case "ofrecio_tablas_negras":
                resultado = (esBlancas ? context.getString(R.string.tablas_ofrecidas_oponente_aceptadas) : context.getResources().getString(R.string.tablas_ofrecidas_propias_aceptadas));
                break;
            case "rendido":
                // A win means the winner matches this player's side, "blancas" for white or
                // "negras" for black; every other winner value, "tablas" included, gives the loss
                // text.
                if ((partida.getGanador().equals("blancas") && esBlancas) || (partida.getGanador().equals("negras") && !esBlancas)) {
                    resultado = context.getString(R.string.victoria_renunciado);
                } else {
                    resultado = context.getResources().getString(R.string.derrota_renunciado);
                }
                break;
            case "fin_tiempo":
                if ((partida.getGanador().equals("blancas") && esBlancas) || (partida.getGanador().equals("negras") && !esBlancas)) {
                    resultado = context.getString(R.string.victoria_tiempo);
                } else {
                    resultado = context.getResources().getString(R.string.derrota_tiempo);
                }
                break;
            case "jaque_mate":
                if ((partida.getGanador().equals("blancas") && esBlancas) || (partida.getGanador().equals("negras") && !esBlancas)) {
                    resultado = context.getString(R.string.victoria_jaque_mate);
                } else {
                    resultado = context.getResources().getString(R.string.derrota_jaque_mate);
                }
                break;
            case "ahogado":
                resultado = context.getString(R.string.estado_ahogado);
                break;
        }

        UiHelper.postTextViewText(holder.textoEstado, resultado);
        UiHelper.postShowView(holder.textoEstado);

        //Si hemos ganado el elemento de la lista sale con el color de victoria, si se pierde con el de derrota
        if (partida.getGanador().equals("blancas") && esBlancas || partida.getGanador().equals("negras") && !esBlancas) {
            UiHelper.postBackgroundColor(holder.rowView, context.getResources().getColor(R.color.colorVictoria));
        } else {
            UiHelper.postBackgroundColor(holder.rowView, context.getResources().getColor(R.color.colorDerrota));
        }

        //Salen con el color de tablas si ha quedado en tablas
        if (partida.getGanador().equals("tablas")) {
            UiHelper.postBackgroundColor(holder.rowView, context.getResources().getColor(R.color.colorTablas));
        }

        //Obtenemos las banderas de los paises y ponemos en el listitem la del pais del oponente
        String[] arraypaisescodigos = context.getResources().getStringArray(R.array.codigos_paises);
        // The two resource arrays are read as parallel: index i of codigos_paises pairs with index
        // i of banderas_paises.
        TypedArray imgs = context.getResources().obtainTypedArray(R.array.banderas_paises);
        // A recycled row drops the flag of the game it showed before; no match leaves it empty.
        UiHelper.postImageDrawable(holder.banderaOponente, null);
        // Every matching code posts its flag, so if a code appeared twice the later flag would be
        // posted last.
        for (int i = 0; i < arraypaisescodigos.length; i++) {
            if (arraypaisescodigos[i].equals(paisOponente)) {
                Drawable drawable = imgs.getDrawable(i);
                UiHelper.postImageDrawable(holder.banderaOponente, drawable);
            }
        }
        // Recycled only after the loop, once every drawable needed has been taken from it.
        imgs.recycle();

        // A new listener on each bind ties the row to the game now at this position. It replaces
        // the holder's own listener set in its constructor.
        holder.rowView.setOnClickListener(new GameHistoryClickListener(this, partida));
    }

    @Override
    public int getItemCount() {
        return partidas.size();
    }


    public PartidaHistorialAdapter(Context context, List<PartidaFinalizada> partidas, boolean eloMode) {
        this.context = context;
        this.partidas = partidas;

        // Sorting happens only here; items added to the list later are not reordered by the
        // adapter.
        Collections.sort(this.partidas, new SortComparator(0));
        this.inflater = LayoutInflater.from(context);
        this.eloMode = eloMode;

    }

    /**
     * Finds the row's views once per inflated row; the holder is then reused across binds.
     */
    public class HistorialViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rowView;
        public TextView nombreOponente;
        public TextView textoElo;
        public TextView textoEstado;
        public ImageView banderaOponente;

        public HistorialViewHolder(View view) {
            super(view);
            rowView = view;
            nombreOponente = view.findViewById(R.id.textoNombreOponente);
            textoElo = view.findViewById(R.id.texto_elo);
            textoEstado = view.findViewById(R.id.textoEstado);
            banderaOponente = view.findViewById(R.id.banderaOponente);
            // This listener and its empty onClick stay only until onBindViewHolder sets a
            // GameHistoryClickListener on the same view.
            view.setOnClickListener(this);  //Para que se ejecute el onClick
            view.setClickable(true);

        }

        @Override
        public void onClick(View view) {

        }

    }


}
