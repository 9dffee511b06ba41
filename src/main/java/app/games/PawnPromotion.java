/*
 * Dialog fragment that lists the pieces from R.array.piezas_coronacion. The chosen item is handled
 * by DialogClickHandler, which receives this fragment and through it the square, the board and the
 * activity.
 */
package app.games;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.jallelor.Activities.JuegoActivity;
import app.jallelor.Datos.Posicion;
import app.jallelor.Datos.Tablero;
import app.jallelor.R;
import app.jallelor.callbacks.DialogClickHandler;

/**
 * Diálogo para elegir la pieza a la que corona el peón de la casilla dada. El índice elegido es el
 * código de Tablero.coronarPeon: 0 Torre, 1 Caballo, 2 Alfil, 3 Dama.
 */
public class PawnPromotion extends DialogFragment {
    public final Posicion casilla;
    public final Tablero tablero;
    public final JuegoActivity activity;

    public PawnPromotion(Posicion casilla, Tablero tablero, JuegoActivity activity) {
        this.casilla = casilla;
        this.tablero = tablero;
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The order of items in piezas_coronacion must match the codes listed above, because the
        // clicked index is the piece code.
        return new AlertDialog.Builder(activity, R.style.AlertDialog)
                .setItems(R.array.piezas_coronacion, new DialogClickHandler(this))
                .create();
    }
}
