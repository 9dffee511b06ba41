/*
 * Handles the server's reply to a challenge sent from MenuPrincipalActivity. The JSON is parsed
 * into R_DesafiarUsuario. On an OK state the game and both profiles are saved through
 * GameDataStore, a NewGameEvent is posted, and mode "n" opens the game screen. A failure state
 * picks a dialog from the error code, and onError covers transport failures. gameMode is fixed at
 * construction and only compared with "n".
 */
package app.jallelor.callbacks;

import android.content.Intent;
import android.os.Bundle;

import app.jallelor.Activities.JuegoActivity;
import app.jallelor.Activities.MenuPrincipalActivity;
import app.jallelor.DatosServidor.Respuestas.R_DesafiarUsuario;
import app.jallelor.R;
import events.NewGameEvent;
import app.jallelor.util.GameDataStore;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;

import com.google.gson.Gson;

public class ChallengeUserCallback implements ServerConnection.ResponseCallback {
    public final MenuPrincipalActivity activity;
    public final Gson gson;
    public final String gameMode;

    public ChallengeUserCallback(MenuPrincipalActivity activity, Gson gson, String gameMode) {
        this.activity = activity;
        this.gson = gson;
        this.gameMode = gameMode;
    }

    @Override
    public void onSuccess(String responseText) {
        R_DesafiarUsuario response = gson.fromJson(responseText, R_DesafiarUsuario.class);
        // Compared ignoring case, so "ok" and "Ok" count as success too.
        if (response.getEstado().equalsIgnoreCase("OK")) {
            GameDataStore.savePartida(activity, response.getPartida());
            GameDataStore.storeProfilePair(activity, response.getUsuarios());
            // Posted on the default EventBus for every mode, after both stores have been written.
            org.greenrobot.eventbus.EventBus.getDefault().post(new NewGameEvent(response.getPartida()));
            if (gameMode.equals("n")) {
                Intent intent = new Intent(activity, JuegoActivity.class);
                Bundle extras = new Bundle();
                // The new game's ID travels under the extra key "ID".
                extras.putInt("ID", response.getPartida().getID());
                intent.putExtras(extras);
                activity.startActivity(intent);
            }
        } else {
            String errorCode = response.getMensaje_error();
            byte errorIndex = -1;
            // hashCode only narrows the candidates and equals confirms them, so an unknown code,
            // or one that merely shares a hash, leaves errorIndex at -1.
            switch (errorCode.hashCode()) {
                case -1971232467:
                    if (errorCode.equals("mantenimiento_servidor")) {
                        errorIndex = 0;
                    }
                    break;
                case 1379210580:
                    if (errorCode.equals("servidor")) {
                        errorIndex = 1;
                    }
            }

            // Maintenance uses action kind 0 and the server error kind 1. In the default case only
            // codes beginning with "version" show a dialog; any other code shows nothing.
            switch (errorIndex) {
                case 0:
                    UiHelper.showConfirmDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_mantenimiento_servidor), activity.getString(R.string.ok), new ChallengeErrorAction(this, 0));
                    break;
                case 1:
                    UiHelper.showConfirmDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_servidor), activity.getString(R.string.ok), new ChallengeErrorAction(this, 1));
                    break;
                default:
                    if (response.getMensaje_error().startsWith("version")) {
                        UiHelper.showConfirmDialog(activity, activity.getString(R.string.error_actualizacion_titulo), activity.getString(R.string.error_actualizacion_texto), activity.getString(R.string.ok), new BillingAction(this, response));
                    }
            }

        }
    }

    @Override
    public void onError(String errorType) {
        // Error types other than these two are ignored without any message.
        if (errorType.equals("error_conexion")) {
            UiHelper.showAlertDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_conexion), activity.getString(R.string.ok));
        } else if (errorType.equals("error_servidor")) {
            UiHelper.showAlertDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_servidor), activity.getString(R.string.ok));
        }

    }
}
