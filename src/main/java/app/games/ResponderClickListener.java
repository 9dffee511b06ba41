package app.games;

import android.view.View;

/**
 * Turns a click on one of the answer options into a move selection for the given game.
 */
public final class ResponderClickListener implements View.OnClickListener {
    public final int opcion;
    public final MoveListAdapter acciones;
    public final int partidaId;

    public ResponderClickListener(MoveListAdapter acciones, int partidaId, int opcion) {
        this.opcion = opcion;
        this.acciones = acciones;
        this.partidaId = partidaId;
    }

    @Override
    public final void onClick(View v) {
        // Only option 0 selects with true; any other value, including negative ones, selects with
        // false.
        switch (opcion) {
            case 0:
                acciones.selectMove(partidaId, true);
                break;
            default:
                acciones.selectMove(partidaId, false);
        }
    }
}
