/*
 * Binds a list of Perfil objects to ranking rows in a RecyclerView, showing rank, ID, a bracketed
 * score, and win, draw and loss counts. A flag chosen at construction decides whether those
 * figures come from the fantasy counters or from Elo and regular game counts. Each bind also looks
 * up a country flag by matching the profile's country against a code array, and colours the row
 * whose position equals selectedPosition. The list is kept by reference, not copied, so later
 * changes to it show only after a notify call.
 */
package app.games;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.jallelor.Datos.Perfil;
import app.jallelor.R;
import androidx.core.content.ContextCompat;
import app.jallelor.util2.UiHelper;

import java.util.List;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.PlayerViewHolder> {
    public Context context;

    /**
     * The constructor sets this to -1, which matches no position, so no row starts highlighted.
     */
    public int selectedPosition;
    public List<Perfil> players;
    /**
     * Read on every bind, so changing it later affects each row only when that row is bound again.
     */
    public boolean fantasyMode;
    public LayoutInflater inflater;

    public RankingAdapter(Context context, List<Perfil> perfiles, boolean fantasyMode) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.players = perfiles;
        this.fantasyMode = fantasyMode;
        selectedPosition = -1;
    }

    @Override
    public PlayerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = inflater.inflate(R.layout.listitem_jugador_ranking, parent, false);
        return new PlayerViewHolder(row);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(PlayerViewHolder holder, final int position) {
        holder.nameText.setText(players.get(position).getID());
        // Integer.toString is required here, because passing a bare int to setText would be taken
        // as a string resource id.
        holder.positionText.setText(Integer.toString(players.get(position).getPosRanking()));
        // Fantasy mode shows fantasy points and results; otherwise Elo and normal game counts are
        // shown. Example: an Elo of 1500 appears as (1500).
        if (fantasyMode) {
            holder.scoreText.setText("(" + players.get(position).getPuntosFantasia() + ")");
            holder.winsText.setText(Integer.toString(players.get(position).getGanadasFantasia()));
            holder.drawsText.setText(Integer.toString(players.get(position).getTablasFantasia()));
            holder.lossesText.setText(Integer.toString(players.get(position).getPerdidasFantasia()));
        } else {
            holder.scoreText.setText("(" + players.get(position).getElo() + ")");
            holder.winsText.setText(Integer.toString(players.get(position).getPartidasGanadas()));
            holder.drawsText.setText(Integer.toString(players.get(position).getPartidasTablas()));
            holder.lossesText.setText(Integer.toString(players.get(position).getPartidasPerdidas()));
        }
        // Seleccionar la bandera del pais recibido
        String[] paisesCodigos = context.getResources().getStringArray(R.array.codigos_paises);
        // codigos_paises and banderas_paises must have the same order, since index i of one is
        // used in the other. A country with no matching code leaves the image empty.
        TypedArray paisesBanderas = context.getResources().obtainTypedArray(R.array.banderas_paises);
        String nombrePais = players.get(position).getPais();

        // The flag is cleared first because rows are recycled. Without this, a player with no
        // matching code would keep the flag of the player the row last showed.
        UiHelper.postImageDrawable(holder.flagImage, null);
        // This scans every code. If a code appeared twice, the later index would win, since every
        // match posts its drawable.
        for (int i = 0; i < paisesCodigos.length; i++) {
            if (paisesCodigos[i].equals(nombrePais))
                UiHelper.postImageDrawable(holder.flagImage, paisesBanderas.getDrawable(i));
        }
        // The TypedArray must be recycled after use; it is obtained again on every bind.
        paisesBanderas.recycle();
        // A new listener is made on each bind, carrying the position this row now shows.
        holder.rowView.setOnClickListener(new ChallengeClickListener(this, position));

        // Both branches set a colour, so a recycled row never keeps the highlight of the row it
        // showed before.
        if (position == selectedPosition) {
            holder.rowView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorTocaMover));
        } else {
            holder.rowView.setBackgroundColor(ContextCompat.getColor(context, R.color.colorNoTocaMover));
        }

    }

    @Override
    public int getItemCount() {
        return players.size();
    }

    public class PlayerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rowView;
        public TextView positionText, nameText, scoreText;
        public TextView winsText, drawsText, lossesText;
        public ImageView flagImage;

        /**
         * The holder registers itself as the row's click listener, but onBindViewHolder replaces
         * it with a ChallengeClickListener on the same view. So this method is only in effect
         * before a row is bound.
         */
        @Override
        public void onClick(View view) {
            // Pulsar la fila no hace nada
        }

        public PlayerViewHolder(View itemView) {
            super(itemView);
            rowView = itemView;
            positionText = itemView.findViewById(R.id.textoNumeroPuesto);
            nameText = itemView.findViewById(R.id.textoNombreJugador);
            scoreText = itemView.findViewById(R.id.textoPuntuacion);
            winsText = itemView.findViewById(R.id.textoNumeroVictorias);
            drawsText = itemView.findViewById(R.id.textoNumeroEmpates);
            lossesText = itemView.findViewById(R.id.textoNumeroDerrotas);
            flagImage = itemView.findViewById(R.id.banderaJugador);

            itemView.setOnClickListener(this);
            itemView.setClickable(true);
        }
    }
}
