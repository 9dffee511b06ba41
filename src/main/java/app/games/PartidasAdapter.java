/*
 * Shows a list of games in a RecyclerView, one row per game, seen from the device player's side.
 * The constructor sorts the caller's list in place with a GameComparator built from the value
 * stored under "c". onBindViewHolder works out whether that player has white, looks up the
 * opponent's profile in the JSON stored under "i", and sets the state text, turn, time, colours
 * and flag through UiHelper post calls. responderDesafio and eliminarDesafio send server requests
 * whose callbacks receive this adapter. actualizarEstado changes one game's state in place, sorts
 * the list again and asks for a redraw.
 */
package app.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.jallelor.Activities.JuegoActivity;
import app.jallelor.Datos.Partida;
import app.jallelor.Datos.Perfil;
import app.jallelor.DatosServidor.Peticiones.P_EliminarDesafio;
import app.jallelor.DatosServidor.Peticiones.P_ResponderDesafio;
import app.jallelor.R;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;

import com.google.gson.Gson;

import java.util.Collections;
import java.util.List;

public class PartidasAdapter extends RecyclerView.Adapter<PartidasAdapter.PartidaViewHolder> {
    /**
     * Same list object the caller passed in, reordered in place by the constructor and by
     * actualizarEstado. Row positions handed to click listeners refer to the order at bind time.
     */
    public List<Partida> partidas;
    public LayoutInflater inflater;
    public Context context;
    public Activity activity;
    /**
     * True shows the opponent's getElo in the row; false shows getPuntosFantasia instead.
     */
    public boolean mostrarElo;

    public PartidasAdapter(Context context, Activity activity, List<Partida> partidas, boolean mostrarElo) {
        this.context = context;
        this.partidas = partidas;
        this.mostrarElo = mostrarElo;
        // Collections.sort reorders the caller's own list, so the caller sees the new order too.
        Collections.sort(partidas, new GameComparator(LocalStore.getString(context, "c")));
        this.activity = activity;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return partidas.size();
    }

    @Override
    public PartidaViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the row itself; the parent
        // is still used for layout parameters.
        View view = inflater.inflate(R.layout.listitem_partida, viewGroup, false);
        return new PartidaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PartidaViewHolder viewHolder, int position) {
        // Rows are recycled, so every view touched here must be set or reset on each bind, or it
        // keeps the previous game's look.
        final Partida partida = partidas.get(position);
        // Aparece el icono de que se ha recibido un mensaje y no se ha leído
        if (partida.tieneChatPorLeer())
            UiHelper.postShowView(viewHolder.iconoMensaje);
        else
            UiHelper.postHideView(viewHolder.iconoMensaje);
        String oponente;
        // Para determinar si el jugador del dispositivo es el de blancas o el de negras
        // y establecer el nombre del oponente
        boolean jugadorEsBlancas = true;
        // The device player is black only when the stored "c" value equals the black username; in
        // every other case, including no match at all, the row treats the player as white.
        // Example: black is "ana" and "c" is "ana", so the opponent is the white user.
        if (partida.getUsuarioNegras().equals(LocalStore.getString(context, "c"))) {
            jugadorEsBlancas = false;
            oponente = partida.getUsuarioBlancas();
        }
        else
            oponente = partida.getUsuarioNegras();
        UiHelper.postTextViewText(viewHolder.textoOponente, oponente);
        // Obtenemos los perfiles de todos los usuarios
        Perfil[] perfiles = new Gson().fromJson(LocalStore.getString(context, "i"), Perfil[].class);
        // Obtenemos la bandera del pais del oponente y su elo
        int elo = 0;
        // If no profile matches the opponent, elo stays 0 and is shown as "(0)", and pais keeps
        // its initial value.
        String pais = "";
        // Linear scan over every stored profile; it stops at the first ID equal to the opponent's
        // name.
        for (Perfil perfil : perfiles) {
            if (perfil.getID().equals(oponente)) {
                if (mostrarElo)
                    elo = perfil.getElo();

                else
                    elo = perfil.getPuntosFantasia();
                pais = perfil.getPais();
                break;
            }
        }
        // Reset before the switch: hide the state and time texts, make them black and give the row
        // the neutral background, so each case only overrides what it needs.
        UiHelper.postTextViewText(viewHolder.textoElo, "(" + elo + ")");
        UiHelper.postHideView(viewHolder.textoEstado);
        UiHelper.postHideView(viewHolder.textoTiempo);
        UiHelper.postTextColor(viewHolder.textoEstado, context.getResources().getColor(R.color.colorBlack));
        UiHelper.postTextColor(viewHolder.textoTiempo, context.getResources().getColor(R.color.colorBlack));
        UiHelper.postBackgroundColor(viewHolder.vista, context.getResources().getColor(R.color.colorNoTocaMover));
        // Las partidas terminadas (o con un estado desconocido) se colorean segun el resultado
        boolean partidaTerminada = true;
        // A state missing from these cases leaves partidaTerminada true, so the row gets a
        // victory, defeat or draw colour below.
        switch (partida.getEstado()) {
            // Challenge started against black: the white player reads "you have been challenged"
            // and black reads "waiting for answer". Only the white side gets the highlighted
            // background, marking that the answer is theirs.
            case "desafian_negras":
                UiHelper.postTextViewText(viewHolder.textoEstado, jugadorEsBlancas ? context.getResources().getString(R.string.has_sido_desafiado) : context.getResources().getString(R.string.esperando_respuesta));
                UiHelper.postShowView(viewHolder.textoEstado);
                UiHelper.postShowView(viewHolder.textoTurno);
                UiHelper.postTextColor(viewHolder.textoEstado, context.getResources().getColor(R.color.colorDesafio));
                // It is the device player's turn when turno names their colour, for example turno
                // "negras" with jugadorEsBlancas false.
                if ((partida.getTurno().equals("blancas") && jugadorEsBlancas) || (partida.getTurno().equals("negras") && !jugadorEsBlancas))
                    UiHelper.postTextViewText(viewHolder.textoTurno, context.getString(R.string.turno_jugador));
                else
                    UiHelper.postTextViewText(viewHolder.textoTurno, context.getString(R.string.turno_rival));
                partidaTerminada = false;
                if (jugadorEsBlancas) {
                    UiHelper.postBackgroundColor(viewHolder.vista, context.getResources().getColor(R.color.colorTocaMover));
                }
                break;
            // Mirror of the previous case: here black answers the challenge, so only a black
            // device player gets the highlighted row.
            case "desafian_blancas":
                UiHelper.postTextViewText(viewHolder.textoEstado, jugadorEsBlancas ? context.getResources().getString(R.string.esperando_respuesta) : context.getResources().getString(R.string.has_sido_desafiado));
                UiHelper.postShowView(viewHolder.textoEstado);
                UiHelper.postShowView(viewHolder.textoTurno);
                UiHelper.postTextColor(viewHolder.textoEstado, context.getResources().getColor(R.color.colorDesafio));
                if ((partida.getTurno().equals("blancas") && jugadorEsBlancas) || (partida.getTurno().equals("negras") && !jugadorEsBlancas))
                    UiHelper.postTextViewText(viewHolder.textoTurno, context.getString(R.string.turno_jugador));
                else
                    UiHelper.postTextViewText(viewHolder.textoTurno, context.getString(R.string.turno_rival));
                partidaTerminada = false;
                if (!jugadorEsBlancas) {
                    UiHelper.postBackgroundColor(viewHolder.vista, context.getResources().getColor(R.color.colorTocaMover));
                }
                break;
            // The turn text and the row background come from mostrarTiempo. The rejected-draw
            // notice is shown only when the game reports it.
            case "jugando":
                if (partida.teHanRechazadoTablas()) {
                    UiHelper.postTextViewText(viewHolder.textoEstado, context.getString(R.string.tablas_ofrecidas_rechazadas));
                    UiHelper.postShowView(viewHolder.textoEstado);
                }
                mostrarTiempo(partida, jugadorEsBlancas, viewHolder);
                partidaTerminada = false;
                break;
            // White offered a draw. Only the black player, who must answer, gets the highlighted
            // background, while mostrarTiempo has already coloured the row by turn.
            case "ofrece_tablas_blancas":
                UiHelper.postTextViewText(viewHolder.textoEstado, jugadorEsBlancas ? context.getString(R.string.tablas_ofrecidas_propias) : context.getResources().getString(R.string.tablas_ofrecidas_oponente));
                UiHelper.postShowView(viewHolder.textoEstado);
                mostrarTiempo(partida, jugadorEsBlancas, viewHolder);
                partidaTerminada = false;
                if (!jugadorEsBlancas) {
                    UiHelper.postBackgroundColor(viewHolder.vista, context.getResources().getColor(R.color.colorTocaMover));
                }
                break;
            case "ofrece_tablas_negras":
                UiHelper.postTextViewText(viewHolder.textoEstado, jugadorEsBlancas ? context.getString(R.string.tablas_ofrecidas_oponente) : context.getResources().getString(R.string.tablas_ofrecidas_propias));
                UiHelper.postShowView(viewHolder.textoEstado);
                mostrarTiempo(partida, jugadorEsBlancas, viewHolder);
                partidaTerminada = false;
                if (jugadorEsBlancas) {
                    UiHelper.postBackgroundColor(viewHolder.vista, context.getResources().getColor(R.color.colorTocaMover));
                }
                break;
            // This label does not depend on colour. From here to the end of the switch, each case
            // removes textoTurno, and only cases that call postShowView on it bring it back on a
            // later bind.
            case "aceptar_tablas":
                UiHelper.postTextViewText(viewHolder.textoEstado, context.getString(R.string.tablas_ofrecidas_propias_aceptadas));
                UiHelper.postShowView(viewHolder.textoEstado);
                UiHelper.postRemoveView(viewHolder.textoTurno);
                break;
            case "ofrecio_tablas_negras":
                UiHelper.postTextViewText(viewHolder.textoEstado, jugadorEsBlancas ? context.getString(R.string.tablas_ofrecidas_oponente_aceptadas) : context.getResources().getString(R.string.tablas_ofrecidas_propias_aceptadas));
                UiHelper.postShowView(viewHolder.textoEstado);
                UiHelper.postRemoveView(viewHolder.textoTurno);
                break;
            case "ofrecio_tablas_blancas":
                UiHelper.postTextViewText(viewHolder.textoEstado, jugadorEsBlancas ? context.getString(R.string.tablas_ofrecidas_propias_aceptadas) : context.getResources().getString(R.string.tablas_ofrecidas_oponente_aceptadas));
                UiHelper.postShowView(viewHolder.textoEstado);
                UiHelper.postRemoveView(viewHolder.textoTurno);
                break;
            case "jaque_mate":
                // The row reads as a victory when turno names the device player's colour and as a
                // defeat otherwise. The same test picks the background after the switch.
                UiHelper.postTextViewText(viewHolder.textoEstado, (partida.getTurno().equals("blancas") && jugadorEsBlancas) || (partida.getTurno().equals("negras") && !jugadorEsBlancas) ? context.getString(R.string.victoria_jaque_mate) : context.getResources().getString(R.string.derrota_jaque_mate));
                UiHelper.postShowView(viewHolder.textoEstado);
                UiHelper.postRemoveView(viewHolder.textoTurno);
                break;
            case "ahogado":
                UiHelper.postTextViewText(viewHolder.textoEstado, context.getString(R.string.estado_ahogado));
                UiHelper.postShowView(viewHolder.textoEstado);
                UiHelper.postRemoveView(viewHolder.textoTurno);
                break;
            case "tablas":
                UiHelper.postTextViewText(viewHolder.textoEstado, context.getString(R.string.estado_tablas));
                UiHelper.postShowView(viewHolder.textoEstado);
                UiHelper.postRemoveView(viewHolder.textoTurno);
                break;
            case "fin_tiempo":
                UiHelper.postTextViewText(viewHolder.textoEstado, (partida.getTurno().equals("blancas") && jugadorEsBlancas) || (partida.getTurno().equals("negras") && !jugadorEsBlancas) ? context.getString(R.string.victoria_tiempo) : context.getResources().getString(R.string.derrota_tiempo));
                UiHelper.postShowView(viewHolder.textoEstado);
                UiHelper.postRemoveView(viewHolder.textoTurno);
                break;
            case "rendido":
                UiHelper.postTextViewText(viewHolder.textoEstado, (partida.getTurno().equals("blancas") && jugadorEsBlancas) || (partida.getTurno().equals("negras") && !jugadorEsBlancas) ? context.getString(R.string.victoria_renunciado) : context.getResources().getString(R.string.derrota_renunciado));
                UiHelper.postShowView(viewHolder.textoEstado);
                UiHelper.postRemoveView(viewHolder.textoTurno);
                break;
            // Locked games are not treated as finished, so they keep the neutral background set
            // before the switch.
            case "bloqueada":
                UiHelper.postTextViewText(viewHolder.textoEstado, context.getString(R.string.partida_bloqueada));
                UiHelper.postShowView(viewHolder.textoEstado);
                UiHelper.postRemoveView(viewHolder.textoTurno);
                partidaTerminada = false;
                break;
        }
        // Example: state "rendido", turno "blancas" and device player white gives colorVictoria.
        // Turno "tablas" matches neither colour, so it would give colorDerrota, but the next line
        // replaces that with colorTablas.
        if (partidaTerminada && !partida.getEstado().equals("bloqueada")) {
            UiHelper.postBackgroundColor(viewHolder.vista, partida.getTurno().equals("blancas") && jugadorEsBlancas || partida.getTurno().equals("negras") && !jugadorEsBlancas ? context.getResources().getColor(R.color.colorVictoria) : context.getResources().getColor(R.color.colorDerrota));
            if (partida.getTurno().equals("tablas"))
                UiHelper.postBackgroundColor(viewHolder.vista, context.getResources().getColor(R.color.colorTablas));
        }
        // Mostramos la bandera del oponente
        // Los codigos de todos los paises tomados
        String[] codigos = context.getResources().getStringArray(R.array.codigos_paises);
        // Las banderas de todos los paises
        TypedArray banderasPaises = context.getResources().obtainTypedArray(R.array.banderas_paises);
        // Codes and flags are matched by index, so both resource arrays must list the countries in
        // the same order. A recycled row drops the flag of the game it showed before.
        UiHelper.postImageDrawable(viewHolder.banderaOponente, null);
        // Codes and flags are matched by index. There is no break, so if a code appears twice, the
        // last match sets the flag.
        for (int j = 0; j < codigos.length; j++) {
            if (codigos[j].equals(pais))
                UiHelper.postImageDrawable(viewHolder.banderaOponente, banderasPaises.getDrawable(j));
        }
        // A TypedArray must be recycled after use. The drawables have already been fetched by this
        // point.
        banderasPaises.recycle();
        // Replaces the holder's own listener with one tied to this adapter and the position at
        // bind time.
        viewHolder.vista.setOnClickListener(new ChallengeClickListener(this, position));
    }

    /**
     * Sets the turn text, row background and remaining-time text for games still in play. Callers
     * run it after the neutral reset in onBindViewHolder, and it overrides that background.
     */
    public final void mostrarTiempo(Partida partida, boolean jugadorEsBlancas, PartidaViewHolder viewHolder) {
        UiHelper.postShowView(viewHolder.textoTurno);
        if ((partida.getTurno().equals("blancas") && jugadorEsBlancas) || (partida.getTurno().equals("negras") && !jugadorEsBlancas)) {
            UiHelper.postTextViewText(viewHolder.textoTurno, context.getString(R.string.turno_jugador));
            UiHelper.postBackgroundColor(viewHolder.vista, context.getResources().getColor(R.color.colorTocaMover));
            // Fin tiempo
            if (TiempoUtil.isTiempoAcabado(this.context, partida, false)) {
                UiHelper.postTextViewText(viewHolder.textoTiempo, context.getString(R.string.tiempo_propio_acabado));
                UiHelper.postTextColor(viewHolder.textoTiempo, context.getResources().getColor(R.color.colorFinTiempo));
                UiHelper.postShowView(viewHolder.textoTiempo);
            }
            else {
                // Text is built as the "time to move" label, the formatted time from TiempoUtil
                // and the hours label, joined by spaces.
                UiHelper.postTextViewText(viewHolder.textoTiempo, context.getString(R.string.tiempo_para_mover) + " " + TiempoUtil.formatTiempo(partida) + " " + context.getString(R.string.tiempo_horas));
                UiHelper.postShowView(viewHolder.textoTiempo);
            }
        }
        else {
            UiHelper.postTextViewText(viewHolder.textoTurno, context.getString(R.string.turno_rival));
            UiHelper.postBackgroundColor(viewHolder.vista, context.getResources().getColor(R.color.colorNoTocaMover));
            // Fin tiempo
            if (TiempoUtil.isTiempoAcabado(this.context, partida, true)) {
                UiHelper.postTextViewText(viewHolder.textoTiempo, context.getString(R.string.fin_tiempo));
                UiHelper.postTextColor(viewHolder.textoTiempo, context.getResources().getColor(R.color.colorFinTiempo));
                UiHelper.postShowView(viewHolder.textoTiempo);
            }
            else {
                UiHelper.postTextViewText(viewHolder.textoTiempo, context.getString(R.string.tiempo_para_mover) + " " + TiempoUtil.formatTiempo(partida) + " " + context.getString(R.string.tiempo_horas));
                UiHelper.postShowView(viewHolder.textoTiempo);
            }
        }
    }

    /**
     * Opens JuegoActivity with the game's id under the extra key "ID".
     */
    public final void abrirPartida(int idPartida) {
        Intent intent = new Intent(context, JuegoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("ID", idPartida);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The server gets "si" or "no" as the answer. ResponderDesafioResponse receives the adapter,
     * the same Gson, the boolean and the game, so it can act on the list once the reply arrives.
     */
    public static void responderDesafio(PartidasAdapter adapter, boolean aceptar, Partida partida) {
        P_ResponderDesafio request;
        String aceptada;
        if (aceptar)
            aceptada = "si";
        else
            aceptada = "no";
        // Creamos la peticion
        request = new P_ResponderDesafio(adapter.context, partida.getID(), aceptada);
        // Contruimos la peticion
        Gson gson = new Gson();
        // Enviamos la peticion
        ServerConnection.sendRequest(adapter.context, "responder_desafio", gson.toJson(request), new ResponderDesafioResponse(adapter, gson, aceptar, partida));
    }

    /**
     * Sends "eliminar_desafio" for the given game id. EliminarDesafioResponse keeps the adapter
     * and id for handling the reply.
     */
    public static void eliminarDesafio(PartidasAdapter adapter, int id) {
        P_EliminarDesafio request;
        // Creamos la peticion
        request = new P_EliminarDesafio(adapter.context, id);
        // Contruimos la peticion
        Gson gson = new Gson();
        // Enviamos la peticion
        ServerConnection.sendRequest(adapter.context, "eliminar_desafio", gson.toJson(request), new EliminarDesafioResponse(adapter, gson, id));
    }

    /**
     * Updates only the first game whose ID matches. If actualizarTurno is set, the turn flips:
     * "blancas" becomes "negras", and any other value, including "negras", becomes "blancas". If
     * no game matches, nothing changes, but the list is still sorted again and redrawn.
     */
    public void actualizarEstado(int idPartida, String estado, boolean actualizarTurno) {
        boolean encontrado = false;
        int i = 0;

        while (i < partidas.size() && !encontrado) {
            if (partidas.get(i).getID() == idPartida) {
                partidas.get(i).setEstado(estado);
                // Si debe cambiarse quien juega ahora
                if (actualizarTurno) {
                    if (partidas.get(i).getTurno().equals("blancas"))
                        partidas.get(i).setTurno("negras");
                    else
                        partidas.get(i).setTurno("blancas");
                }
                encontrado = true;
            }
            i++;
        }

        // The new state may change where the game sorts, so the whole list is ordered again with
        // the current "c" value.
        GameComparator comparator = new GameComparator(LocalStore.getString(context, "c"));
        Collections.sort(partidas, comparator);

        // A full refresh rebinds every row, which also refreshes the positions captured by the
        // click listeners after the sort.
        UiHelper.postNotifyDataSetChanged(this);
    }

    /**
     * VIEW HOLDER
     */
    public class PartidaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Views found once per row in the constructor and reused on every bind.
         */
        public TextView textoTurno;
        public TextView textoOponente;
        public TextView textoElo;
        public TextView textoEstado;
        public TextView textoTiempo;
        public ImageView banderaOponente;
        public ImageView iconoMensaje;
        public View vista;

        @Override
        public void onClick(View v) {
            // El adaptador sustituye este listener al enlazar cada partida
        }
        /**
         * Looks up each child view by id in listitem_partida. vista is the whole row, whose
         * background shows the turn and result colours.
         */
        public PartidaViewHolder(View v) {
            super(v);
            vista = v;
            textoTurno = v.findViewById(R.id.textoTurno);
            textoOponente = v.findViewById(R.id.textoNombreOponente);
            textoElo = v.findViewById(R.id.texto_elo);
            textoEstado = v.findViewById(R.id.textoEstado);
            textoTiempo = v.findViewById(R.id.textoTiempo);
            banderaOponente = v.findViewById(R.id.banderaOponente);
            iconoMensaje = v.findViewById(R.id.iconoMensaje);
            // This placeholder listener stays active until onBindViewHolder replaces it.
            v.setOnClickListener(this);
            v.setClickable(true);
        }
    }
}
