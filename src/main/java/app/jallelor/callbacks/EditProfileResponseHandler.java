/*
 * Handles the server reply to a profile edit. On an "OK" status it copies the form values into the
 * stored profile, saves that as the active profile and closes the edit screen. On an error status
 * it picks a dialog or an inline message from the error text. Transport failures arrive in onError
 * instead, which restores the save button and shows an alert. Both paths hide the progress bar
 * first.
 */
package app.jallelor.callbacks;

import app.jallelor.Activities.EditarPerfilActivity;
import app.jallelor.Datos.Perfil;
import app.jallelor.DatosServidor.Respuestas.R_EditarPerfil;
import app.jallelor.R;
import app.games.CountryItem;
import app.jallelor.util.GameDataStore;
import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;

import com.google.gson.Gson;

public class EditProfileResponseHandler implements ServerConnection.ResponseCallback
{
    public final EditarPerfilActivity activity;
    public final Gson gson;
    /**
     * Spoken languages as given by the caller. On success they are stored on the profile
     * unchanged.
     */
    public final String lenguas;

    public EditProfileResponseHandler(EditarPerfilActivity activity, Gson gson, String lenguas)
    {
        this.activity = activity;
        this.gson = gson;
        this.lenguas = lenguas;
    }

    @Override
    public void onSuccess(String response)
    {
        UiHelper.postHideView(activity.progressBar);
        R_EditarPerfil respuesta = gson.fromJson(response, R_EditarPerfil.class);
        if (respuesta.getEstado().equalsIgnoreCase("OK"))
        {
            // The profile is read from local storage and edited in place, so any fields the form
            // does not cover keep their stored values.
            Perfil perfil = LocalStore.getPerfil(activity);
            // Name and description are URL-encoded before they are stored. Sex is only
            // lower-cased. Country stores the code of the selected CountryItem, so the country
            // spinner must hold CountryItem objects or the cast fails.
            perfil.setNombre(AppHelpers.urlEncode(activity.nameInput.getText().toString()));
            perfil.setDescripcion(AppHelpers.urlEncode(activity.descriptionInput.getText().toString()));
            perfil.setSexo(activity.sexSpinner.getSelectedItem().toString().toLowerCase());
            perfil.setPais(((CountryItem) activity.countrySpinner.getSelectedItem()).countryCode);
            perfil.setLenguasHabladas(lenguas);
            GameDataStore.saveActiveProfile(activity, perfil);
            this.activity.finish();
        }
        else
        {
            switch (respuesta.getMensaje_error())
            {
                case "mantenimiento_servidor":
                    // EditProfileErrorAction gets 0 for server maintenance and 1 for a server error.
                    UiHelper.showConfirmDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_mantenimiento_servidor), activity.getString(R.string.ok), new EditProfileErrorAction(this, 0));
                    break;
                case "servidor":
                    UiHelper.showConfirmDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_servidor), activity.getString(R.string.ok), new EditProfileErrorAction(this, 1));
                    break;
                // A missing user gets an inline message and the save button back, so the user can
                // retry. The dialog cases leave the button hidden.
                case "usuario_no_encontrado":
                    UiHelper.postActivityText(activity, activity.getString(R.string.error_usuario_no_encontrado));
                    UiHelper.postShowView(activity.saveButton);
                    break;
                default:
                    // Any other message starting with "version" asks the user to update through
                    // ErrorLinkAction. Other unmatched messages show nothing.
                    if(respuesta.getMensaje_error().startsWith("version"))
                        UiHelper.showConfirmDialog(activity, activity.getString(R.string.error_actualizacion_titulo), activity.getString(R.string.error_actualizacion_texto), activity.getString(R.string.ok), new ErrorLinkAction(this, respuesta));
                    break;
            }
        }
    }

    @Override
    public void onError(String codigo)
    {
        UiHelper.postHideView(activity.progressBar);
        UiHelper.postShowView(activity.saveButton);
        // Codes other than these two show no alert, but the button is already restored above.
        switch (codigo)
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
