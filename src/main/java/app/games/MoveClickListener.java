/*
 * Click listener for one row of MoveListAdapter. The row index and the option are fixed when the
 * listener is created.
 */
package app.games;

import android.view.View;

/**
 * Turns a click on a move of the move list into a move selection for the given row.
 */
public final class MoveClickListener implements View.OnClickListener {
    /**
     * Chooses the flag that onClick passes to selectMove.
     */
    public final int opcion;
    public final MoveListAdapter adapter;
    /**
     * The row index, handed back to the adapter unchanged.
     */
    public final int position;

    public MoveClickListener(MoveListAdapter adapter, int position, int opcion) {
        this.opcion = opcion;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // Only option 0 selects with true; any other value, including negative ones, selects with
        // false.
        switch (opcion) {
            case 0:
                adapter.selectMove(position, true);
                break;
            default:
                adapter.selectMove(position, false);
        }
    }
}
