/*
 * Handles the buttons of a draw-offer dialog. Kind 0 accepts, kind 1 declines, and any other kind
 * only dismisses. Both answers require network access and a game state that is one of the two
 * offer states; without network they show a connection error instead.
 */
package app.jallelor.util2;

import android.content.DialogInterface;

import app.jallelor.Activities.JuegoActivity;
import app.jallelor.R;

public final class DrawOfferClickListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final UiHelper.DrawOfferDialogListener listener;

    public DrawOfferClickListener(UiHelper.DrawOfferDialogListener listener, int kind) {
        this.kind = kind;
        switch (kind) {
            case 1: {
                this.listener = listener;
                break;
            }
            default: {
                this.listener = listener;
                break;
            }
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The listener must be a JuegoActivity.GameDialogCallbacks for kinds 0 and 1, or the casts
        // throw.
        switch (this.kind) {
            case 0: {
                dialog.dismiss();
                JuegoActivity.GameDialogCallbacks gameDialogCallbacks = (JuegoActivity.GameDialogCallbacks) listener;
                // If the state is no longer an offer state, the click does nothing beyond closing
                // the dialog.
                if (ServerConnection.isNetworkAvailable(gameDialogCallbacks.juegoActivity)) {
                    if (gameDialogCallbacks.juegoActivity.partida.getEstado().equals("ofrece_tablas_blancas")
                            || gameDialogCallbacks.juegoActivity.partida.getEstado().equals("ofrece_tablas_negras")) {
                        gameDialogCallbacks.callback();
                    }
                } else
                    UiHelper.showAlertDialog(gameDialogCallbacks.juegoActivity, gameDialogCallbacks.juegoActivity.getString(R.string.titulo_error_generico), gameDialogCallbacks.juegoActivity.getString(R.string.error_conexion), gameDialogCallbacks.juegoActivity.getString(R.string.ok));
                break;
            }
            case 1: {
                dialog.dismiss();
                JuegoActivity.GameDialogCallbacks gameDialogCallbacks = (JuegoActivity.GameDialogCallbacks) listener;
                if (ServerConnection.isNetworkAvailable(gameDialogCallbacks.juegoActivity)) {
                    if (gameDialogCallbacks.juegoActivity.partida.getEstado().equals("ofrece_tablas_blancas")
                            || gameDialogCallbacks.juegoActivity.partida.getEstado().equals("ofrece_tablas_negras")) {
                        // Declining is sent to the server by setting the state and then sending a
                        // move with empty from and to values.
                        gameDialogCallbacks.juegoActivity.partida.setEstado("rechazar_tablas");
                        gameDialogCallbacks.juegoActivity.enviarMovimiento("", "");
                    }
                } else
                    UiHelper.showAlertDialog(gameDialogCallbacks.juegoActivity, gameDialogCallbacks.juegoActivity.getString(R.string.titulo_error_generico), gameDialogCallbacks.juegoActivity.getString(R.string.error_conexion), gameDialogCallbacks.juegoActivity.getString(R.string.ok));
                break;
            }
            default: {
                dialog.dismiss();
                break;
            }
        }
    }
}
