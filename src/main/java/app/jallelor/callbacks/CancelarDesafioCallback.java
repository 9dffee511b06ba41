/*
 * Processes the server reply to cancelling a challenge from the game screen. Both callbacks first
 * clear the activity's `enviando` flag and pass its wait dialog to UiHelper.postActivityDialog. An
 * OK status removes the local copy of the game and shows a confirmation; error codes map to
 * dialogs whose CancelChallengeAction type (0, 1 or 2) or BillingAction decides what happens once
 * the user closes them.
 */
package app.jallelor.callbacks;

import app.jallelor.Activities.JuegoActivity;
import app.jallelor.DatosServidor.Respuestas.R_EliminarDesafio;
import app.jallelor.R;
import app.jallelor.util.GameDataStore;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;

import com.google.gson.Gson;

public class CancelarDesafioCallback implements ServerConnection.ResponseCallback {

    public final JuegoActivity juegoActivity;
    public final Gson gson;

    public CancelarDesafioCallback(JuegoActivity juegoActivity, Gson gson) {
        this.juegoActivity = juegoActivity;
        this.gson = gson;
    }

    @Override
    public void onSuccess(String response) {

        // Reset before the response is parsed, so it is cleared on every reply, error replies
        // included.
        juegoActivity.enviando = false;
        UiHelper.postActivityDialog(juegoActivity, juegoActivity.dialogoEspera);
        // The status is compared ignoring case, so "ok" and "OK" both count as success.
        R_EliminarDesafio r_eliminarDesafio = gson.fromJson(response, R_EliminarDesafio.class);
        if (r_eliminarDesafio.getEstado().equalsIgnoreCase("OK")) {
            // The local copy of the game is removed before the dialog is shown. Closing the dialog
            // then finishes the game screen (CancelChallengeAction type 0).
            GameDataStore.removePartida(juegoActivity, juegoActivity.partida.getID());
            UiHelper.showConfirmDialog(juegoActivity,
                    juegoActivity.getString(R.string.titulo_respuesta_cancelar_invitacion),
                    juegoActivity.getString(R.string.invitacionCancelada),
                    juegoActivity.getString(R.string.ok),
                    new CancelChallengeAction(this, 0)
            );
        } else {
            // Each known error code gets its own CancelChallengeAction type, letting the close
            // action differ per error.
            switch (r_eliminarDesafio.getMensajeError()) {
                case "mantenimiento_servidor":
                    UiHelper.showConfirmDialog(juegoActivity,
                            juegoActivity.getString(R.string.titulo_error_generico),
                            juegoActivity.getString(R.string.error_mantenimiento_servidor),
                            juegoActivity.getString(R.string.ok),
                            new CancelChallengeAction(this, 1)
                    );
                    break;
                case "servidor":
                    UiHelper.showConfirmDialog(juegoActivity,
                            juegoActivity.getString(R.string.titulo_error_generico),
                            juegoActivity.getString(R.string.error_servidor),
                            juegoActivity.getString(R.string.ok),
                            new CancelChallengeAction(this, 2)
                    );
                    break;
                default:
                    // Only codes starting with "version" show a dialog; any other unknown code
                    // leaves the screen with no message.
                    if (r_eliminarDesafio.getMensajeError().startsWith("version")) {
                        UiHelper.showConfirmDialog(juegoActivity,
                                juegoActivity.getString(R.string.error_actualizacion_titulo),
                                juegoActivity.getString(R.string.error_actualizacion_texto),
                                juegoActivity.getString(R.string.ok),
                                new BillingAction(this, r_eliminarDesafio)
                        );
                    }
                    break;
            }
        }
    }

    @Override
    public void onError(String errorCode) {

        // Transport failures show no dialog here; only the flag and the wait dialog are handled.
        juegoActivity.enviando = false;
        UiHelper.postActivityDialog(juegoActivity, juegoActivity.dialogoEspera);
    }
}
