/*
 * Handles the server reply after the user submits a name during sign-up. On an "OK" status it
 * stores the user id and current games, saves the first returned profile as active and replaces
 * this screen with the main menu. On an error status it shows a dialog or an inline field error.
 * onError covers transport failures, restoring the confirm button alongside an alert.
 */
package app.jallelor.callbacks;

import android.content.Intent;

import app.jallelor.Activities.LoginNombreActivity;
import app.jallelor.Activities.MenuPrincipalActivity;
import app.jallelor.DatosServidor.Respuestas.R_Login;
import app.jallelor.R;
import app.jallelor.util.GameDataStore;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;

import com.google.gson.Gson;

public class LoginNameResponseHandler implements ServerConnection.ResponseCallback
{
    public final LoginNombreActivity activity;
    public final Gson gson;
    /**
     * The submitted name, kept so that a rejected duplicate can be stored under key "f".
     */
    public final String nombre;

    public LoginNameResponseHandler(LoginNombreActivity activity, Gson gson, String nombre)
    {
        this.activity = activity;
        this.gson = gson;
        this.nombre = nombre;
    }

    @Override
    public void onSuccess(String response)
    {
        UiHelper.postHideView(this.activity.progressBar);
        R_Login respuesta = gson.fromJson(response, R_Login.class);
        if (respuesta.getEstado().equalsIgnoreCase("OK"))
        {
            // Key "c" gets the user id, and key "g" gets the current games re-serialized to JSON.
            LocalStore.putString(this.activity, "c", respuesta.getId_usuario());
            LocalStore.putString(this.activity, "g", gson.toJson(respuesta.getPartidas_actuales()));
            // Only the first entry of getUsuarios() is saved, so the reply must carry at least one
            // profile or get(0) throws.
            GameDataStore.saveActiveProfile(this.activity, respuesta.getUsuarios().get(0));
            activity.startActivity(new Intent(activity, MenuPrincipalActivity.class));
            activity.finish();
        }
        else
        {
            switch (respuesta.getMensaje_error())
            {
                case "mantenimiento_servidor":
                    // LoginNameErrorAction value 0 signs out to login, and value 1 logs out.
                    UiHelper.showConfirmDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_mantenimiento_servidor), activity.getString(R.string.ok), new LoginNameErrorAction(this, 0));
                    break;
                case "servidor":
                    UiHelper.showConfirmDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_servidor), activity.getString(R.string.ok), new LoginNameErrorAction(this, 1));
                    break;
                // A taken name marks the input field with an error, stores the rejected name under
                // "f" and re-shows the confirm button so another name can be tried.
                case "id_usuario_repetido":
                    UiHelper.postTextInputError(activity.nameLayout, activity.getString(R.string.error_nombre_usuario_repetido));
                    LocalStore.putString(activity, "f", nombre);
                    UiHelper.postShowView(activity.confirmButton);
                    break;
                default:
                    // Only messages starting with "version" get the update dialog. Any other
                    // unmatched message shows nothing and leaves the confirm button hidden.
                    if(respuesta.getMensaje_error().startsWith("version"))
                        UiHelper.showConfirmDialog(activity, activity.getString(R.string.error_actualizacion_titulo), activity.getString(R.string.error_actualizacion_texto), activity.getString(R.string.ok), new BillingAction(this, respuesta));
                    break;
            }
        }
    }

    @Override
    public void onError(String error)
    {
        UiHelper.postHideView(activity.progressBar);
        UiHelper.postShowView(activity.confirmButton);
        // Unrecognised codes show no alert, though the progress bar and button are already reset.
        switch (error)
        {
            case "error_conexion":
                UiHelper.showAlertDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_conexion), activity.getString(R.string.ok));
                break;
            case "error_servidor":
                UiHelper.showAlertDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_servidor), activity.getString(R.string.ok));
                break;
        }
    }
}
