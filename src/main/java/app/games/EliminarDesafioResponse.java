/*
 * Handles the server's reply to a challenge deletion by parsing the JSON with the given Gson into
 * R_EliminarDesafio and branching on its estado. On "OK", in any letter case, the game is dropped
 * from GameDataStore, a GameRemovedEvent for partidaId is posted on the default EventBus, and a
 * confirmation dialog with a do-nothing OK is shown. Any other estado uses the error message to
 * choose between a server-error dialog and an update dialog. onError does nothing.
 */
package app.games;

import app.jallelor.DatosServidor.Respuestas.R_EliminarDesafio;
import app.jallelor.R;

import app.jallelor.callbacks.BillingAction;
import app.jallelor.callbacks.MultiCallback;
import events.GameRemovedEvent;
import app.jallelor.util.GameDataStore;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;

import com.google.gson.Gson;

public class EliminarDesafioResponse implements ServerConnection.ResponseCallback {

    public final PartidasAdapter fragment;
    public final Gson gson;
    public final int partidaId;

    public EliminarDesafioResponse(PartidasAdapter fragment, Gson gson, int partidaId) {
        this.fragment = fragment;
        this.gson = gson;
        this.partidaId = partidaId;
    }

    @Override
    public void onError(String errorDesc) {
    }

    @Override
    public void onSuccess(String response) {
        R_EliminarDesafio eliminar_desafio = this.gson.fromJson(response, R_EliminarDesafio.class);
        String title, message, okText;
        UiHelper.Callback callback;
        if (eliminar_desafio.getEstado().equalsIgnoreCase("OK")) {

            // Both the removal and the event use the partidaId given at construction, not any ID
            // taken from the reply.
            GameDataStore.removePartida(this.fragment.context, partidaId);

            org.greenrobot.eventbus.EventBus.getDefault().post(new GameRemovedEvent(this.partidaId));

            title = this.fragment.context.getString(R.string.titulo_respuesta_cancelar_invitacion);
            message = this.fragment.context.getString(R.string.invitacionCancelada);
            okText = this.fragment.context.getString(R.string.ok);
            callback = NoOpAction.INSTANCE;
            UiHelper.showConfirmDialog(this.fragment.activity, title, message, okText, callback);

        } else {
            // Only "servidor" and messages starting with "version" show a dialog; any other error
            // message ends here without feedback.
            switch (eliminar_desafio.getMensajeError()) {
                case "servidor": {
                    title = this.fragment.context.getString(R.string.titulo_error_generico);
                    message = this.fragment.context.getString(R.string.error_servidor);
                    okText = this.fragment.context.getString(R.string.ok);
                    // MultiCallback and BillingAction get this handler as their owner, and
                    // BillingAction also gets the parsed reply.
                    callback = new MultiCallback(this);
                    UiHelper.showConfirmDialog(this.fragment.activity, title, message, okText, callback);
                }
                break;
                default:
                    if (eliminar_desafio.getMensajeError().startsWith("version")) {
                        title = this.fragment.activity.getString(R.string.error_actualizacion_titulo);
                        message = this.fragment.activity.getString(R.string.error_actualizacion_texto);
                        okText = this.fragment.activity.getString(R.string.ok);
                        callback = new BillingAction(this, eliminar_desafio);
                        UiHelper.showConfirmDialog(this.fragment.activity, title, message, okText, callback);
                    }
            }
        }
    }
}
