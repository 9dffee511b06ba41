/*
 * Handles the server's reply to a custom game request from PartidaPersonalizadaActivity. Both
 * callbacks first hide the progress bar and show the create button again, so the form is usable
 * whatever the outcome. On an OK state the game and both profiles are saved and the activity is
 * finished, after the game is opened in mode "n". Errors leave the activity open. Maintenance and
 * server errors show dialogs, an unknown opponent marks the name field, and a code starting with
 * "version" shows the update dialog.
 */
package app.jallelor.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.jallelor.Activities.JuegoActivity;
import app.jallelor.Activities.PartidaPersonalizadaActivity;
import app.jallelor.DatosServidor.Respuestas.R_DesafiarUsuario;
import app.jallelor.R;
import app.jallelor.util.GameDataStore;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;

import com.google.gson.Gson;

public class CustomGameCallback implements ServerConnection.ResponseCallback {
    public final PartidaPersonalizadaActivity activity;
    public final Gson gson;
    public final String gameMode;

    public CustomGameCallback(PartidaPersonalizadaActivity activity, Gson gson, String gameMode) {
        this.activity = activity;
        this.gson = gson;
        this.gameMode = gameMode;
    }

    @Override
    public void onSuccess(String responseText) {
        UiHelper.postHideView(activity.progressBar);
        UiHelper.postShowView(activity.createButton);
        R_DesafiarUsuario response = gson.fromJson(responseText, R_DesafiarUsuario.class);
        // Compared ignoring case, as in the other server callbacks.
        if (response.getEstado().equalsIgnoreCase("OK")) {
            GameDataStore.savePartida(activity, response.getPartida());
            GameDataStore.storeProfilePair(activity, response.getUsuarios());
            // Mode "n" opens the game at once. Any other mode only shows the "random game created"
            // text.
            if (gameMode.equals("n")) {
                Intent intent = new Intent(activity, JuegoActivity.class);
                Bundle extras = new Bundle();
                // The game ID goes under "ID", the same key the menu's challenge callback uses to
                // launch JuegoActivity.
                extras.putInt("ID", response.getPartida().getID());
                intent.putExtras(extras);
                activity.startActivity(intent);
            } else {
                // Partida aleatoria: shown at once, as a toast posted later is skipped for a finishing activity
                Toast.makeText(activity, activity.getString(R.string.partida_aleatoria_creada), Toast.LENGTH_SHORT).show();
            }

            // Reached in both modes, so the form closes even when no game screen is opened.
            activity.finish();
        } else {
            String errorCode = response.getMensaje_error();
            byte errorIndex = -1;
            // The hash preselects and equals confirms; an unmatched code keeps -1 and reaches the
            // default case.
            switch (errorCode.hashCode()) {
                case -1971232467:
                    if (errorCode.equals("mantenimiento_servidor")) {
                        errorIndex = 0;
                    }
                    break;
                case 1379210580:
                    if (errorCode.equals("servidor")) {
                        errorIndex = 2;
                    }
                    break;
                case -1545443235:
                    if (errorCode.equals("usuario_desafiado_no_encontrado")) {
                        errorIndex = 1;
                    }
            }

            // Index numbers differ from action kinds: index 2, the server error, creates kind 1,
            // while index 0, maintenance, creates kind 0.
            switch (errorIndex) {
                case 0:
                    UiHelper.showConfirmDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_mantenimiento_servidor), activity.getString(R.string.ok), new CustomGameErrorAction(this, 0));
                    break;
                case 1:
                    // Only the opponent name field shows this error. No dialog appears and the
                    // activity stays open for another try.
                    UiHelper.postTextInputError(activity.opponentNameLayout, activity.getString(R.string.error_nombre_no_encontrado));
                    break;
                case 2:
                    UiHelper.showConfirmDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_servidor), activity.getString(R.string.ok), new CustomGameErrorAction(this, 1));
                    break;
                default:
                    if (response.getMensaje_error().startsWith("version")) {
                        UiHelper.showConfirmDialog(activity, activity.getString(R.string.error_actualizacion_titulo), activity.getString(R.string.error_actualizacion_texto), activity.getString(R.string.ok), new ErrorLinkAction(this, response));
                    }
            }

        }
    }

    @Override
    public void onError(String errorType) {
        UiHelper.postHideView(activity.progressBar);
        UiHelper.postShowView(activity.createButton);
        // Other error types pass silently, leaving only the restored button.
        if (errorType.equals("error_conexion")) {
            UiHelper.showAlertDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_conexion), activity.getString(R.string.ok));
        } else if (errorType.equals("error_servidor")) {
            UiHelper.showAlertDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_servidor), activity.getString(R.string.ok));
        }

    }
}
