/*
 * Opens HistorialActivity for one finished game, passing only its ID in the extras.
 */
package app.games;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.jallelor.Activities.HistorialActivity;
import app.jallelor.Datos.PartidaFinalizada;
import app.jallelor.Datos.Tablero;

// Listener que crea el intent para abrir el historial de la partida.
public final class GameHistoryClickListener implements View.OnClickListener {
    public final PartidaHistorialAdapter adapter;
    public final PartidaFinalizada partida;

    public GameHistoryClickListener(PartidaHistorialAdapter adapter, PartidaFinalizada partida) {
        this.adapter = adapter;
        this.partida = partida;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, HistorialActivity.class);
        final Bundle bundle = new Bundle();


        // The game is replayed onto a fresh board: the initial position is loaded first, then
        // SquareNames.applyMoves applies the moves together with the promoted pawns.
        Tablero tablero = new Tablero();
        tablero.inicializarTablero(this.partida.getTableroInicial());

        SquareNames.applyMoves(
                this.partida.getMovimientos(),
                this.partida.getPeonesCoronados(),
                tablero
        );

        // ID is the only extra, so HistorialActivity has to find the game under this key.
        bundle.putInt("ID", this.partida.getID());

        intent.putExtras(bundle);

        this.adapter.context.startActivity(intent);
    }
}
