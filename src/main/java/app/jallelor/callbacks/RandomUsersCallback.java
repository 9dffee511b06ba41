/*
 * Handles the server's list of random users for MenuPrincipalActivity. On an OK state the list is
 * filtered. Users whose ID equals the one stored under LocalStore key "c" are left out, as is any
 * user for whom AppHelpers.isUserGameLimitReached is true. The rest are offered in a
 * PartidaAleatoriaDialog run on the main thread. An empty result shows an alert instead. Failure
 * states and transport errors show the same kinds of dialogs as the other server callbacks, using
 * RandomUsersAction kinds 1 and 2 for maintenance and server errors.
 */
package app.jallelor.callbacks;

import android.os.Handler;
import android.os.Looper;

import app.jallelor.Activities.MenuPrincipalActivity;
import app.jallelor.Datos.Perfil;
import app.jallelor.DatosServidor.Respuestas.R_ObtenerUsuariosAleatorios;
import app.jallelor.R;
import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.PartidaAleatoriaDialog;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;

import com.google.gson.Gson;

import java.util.ArrayList;

public class RandomUsersCallback implements ServerConnection.ResponseCallback {
    public final MenuPrincipalActivity activity;
    public final Gson gson;
    /**
     * Passed through unchanged to PartidaAleatoriaDialog.
     */
    public final boolean allowChallenge;

    public RandomUsersCallback(MenuPrincipalActivity activity, Gson gson, boolean allowChallenge) {
        this.activity = activity;
        this.gson = gson;
        this.allowChallenge = allowChallenge;
    }

    @Override
    public void onSuccess(String responseText) {
        R_ObtenerUsuariosAleatorios response = gson.fromJson(responseText, R_ObtenerUsuariosAleatorios.class);
        if (response.getEstado().equalsIgnoreCase("OK")) {
            ArrayList<Perfil> profiles = new ArrayList<>();
            // Read once, before the loop, and compared with each user's ID.
            final String playerId = LocalStore.getString(activity, "c");

            for (Perfil profile : response.getUsuarios()) {
                // Example: three users, one whose ID equals playerId and one at its game limit,
                // leave one profile in the list.
                if (!profile.getID().equals(playerId) && !AppHelpers.isUserGameLimitReached(activity, profile.getID())) {
                    profiles.add(profile);
                }
            }

            // The array is built before the emptiness check; with no profiles it is empty and goes
            // unused.
            Perfil[] profileChoices = new Perfil[profiles.size()];
            profiles.toArray(profileChoices);
            if (!profiles.isEmpty()) {
                // The dialog gets RandomUsersAction kind 0 along with three string resources.
                PartidaAleatoriaDialog dialog = new PartidaAleatoriaDialog(activity, profileChoices, allowChallenge,
                        activity.getString(R.string.partidasAleatorias),
                        activity.getString(R.string.desafiar),
                        new RandomUsersAction(this, 0),
                        activity.getString(R.string.buscar_otro));

                // The dialog is a Runnable posted to the main looper, so it runs on the main
                // thread even if onSuccess is called on another one.
                new Handler(Looper.getMainLooper()).post(dialog);
            } else {
                UiHelper.showAlertDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.noUsuariosDisponibles), activity.getString(R.string.ok));
            }
        } else {
            String errorCode = response.getMensaje_error();
            byte errorIndex = -1;
            // Hash preselects, equals confirms; unmatched codes keep -1.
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

            switch (errorIndex) {
                case 0:
                    UiHelper.showConfirmDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_mantenimiento_servidor), activity.getString(R.string.ok), new RandomUsersAction(this, 1));
                    break;
                case 1:
                    UiHelper.showConfirmDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_servidor), activity.getString(R.string.ok), new RandomUsersAction(this, 2));
                    break;
                // Only codes beginning with "version" show a dialog here, with a MultiTaskAction;
                // any other code shows nothing.
                default:
                    if (response.getMensaje_error().startsWith("version")) {
                        UiHelper.showConfirmDialog(activity, activity.getString(R.string.error_actualizacion_titulo), activity.getString(R.string.error_actualizacion_texto), activity.getString(R.string.ok), new MultiTaskAction(this, response));
                    }
            }

        }
    }

    @Override
    public void onError(String errorType) {
        // Other error types show nothing.
        if (errorType.equals("error_conexion")) {
            UiHelper.showAlertDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_conexion), activity.getString(R.string.ok));
        } else if (errorType.equals("error_servidor")) {
            UiHelper.showAlertDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_servidor), activity.getString(R.string.ok));
        }

    }
}
