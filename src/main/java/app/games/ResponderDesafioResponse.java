/*
 * Handles the server's reply to accepting or rejecting a challenge. onError shows an alert for
 * connection and server errors. onSuccess parses the reply into R_ResponderDesafio. On "OK" a
 * rejection removes the game locally and posts a GameRemovedEvent. An acceptance marks the stored
 * game as "jugando" with a new last-move time, writes the list back under "g", updates the adapter
 * and opens the game. Error replies show a dialog whose OK action is an ErrorDialogAction, or a
 * MultiTaskAction for an outdated version.
 */
package app.games;

import app.jallelor.Datos.Partida;
import app.jallelor.DatosServidor.Respuestas.R_ResponderDesafio;
import app.jallelor.R;

import app.jallelor.callbacks.MultiTaskAction;
import events.GameRemovedEvent;
import app.jallelor.util.GameDataStore;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;

import com.google.gson.Gson;

public class ResponderDesafioResponse implements ServerConnection.ResponseCallback {
    public final PartidasAdapter fragment;
    public final Gson gson;
    /**
     * False takes the rejection path that removes the game; true takes the acceptance path that
     * starts it.
     */
    public final boolean esPartidaNueva;
    /**
     * Only its ID is used here; the copy stored under "g" is the one that is changed.
     */
    public final Partida partida;

    public ResponderDesafioResponse(PartidasAdapter fragment, Gson gson, boolean esPartidaNueva, Partida partida) {
        this.fragment = fragment;
        this.gson = gson;
        this.esPartidaNueva = esPartidaNueva;
        this.partida = partida;
    }

    @Override
    public void onError(String errorDesc) {
        String title, message, okText;

        // Any other description returns without showing anything.
        switch (errorDesc) {
            case "error_conexion":
                title = this.fragment.context.getString(R.string.titulo_error_generico);
                message = this.fragment.context.getString(R.string.error_conexion);
                okText = this.fragment.context.getString(R.string.ok);
                UiHelper.showAlertDialog(fragment.activity, title, message, okText);
                break;
            case "error_servidor": {
                title = this.fragment.context.getString(R.string.titulo_error_generico);
                message = this.fragment.context.getString(R.string.error_servidor);
                okText = this.fragment.context.getString(R.string.ok);
                UiHelper.showAlertDialog(fragment.activity, title, message, okText);
            }
            break;
        }
    }

    @Override
    public void onSuccess(String response) {

        R_ResponderDesafio responder_desafio = gson.fromJson(response, R_ResponderDesafio.class);

        if (responder_desafio.getEstado().equalsIgnoreCase("OK")) {

            if (!this.esPartidaNueva) { //Si se rechaza el desafio la borramos
                GameDataStore.removePartida(this.fragment.context, this.partida.getID());
                org.greenrobot.eventbus.EventBus.getDefault().post(new GameRemovedEvent(this.partida.getID()));
            } else { //Si se accepta el desafio cambiamos el estado y iniciamos la partida
                // The whole game list is read from "g", changed in one entry and written back
                // whole.
                Partida[] mis_partidas = this.gson.fromJson(LocalStore.getString(this.fragment.context, "g"), Partida[].class);
                // If the ID is not in the stored list (the challenge was removed while the answer
                // was on its way), indice stays -1 and there is no game to update or open.
                int indice = -1;

                //Buscar la partida por su id
                for (int i = 0; i < mis_partidas.length && indice == -1; i++) {
                    // IDs are compared as ints, and the loop condition stops at the first match.
                    if (mis_partidas[i].getID() == this.partida.getID()) {
                        indice = i;
                    }
                }
                if (indice == -1) {
                    return;
                }
                //cambiar datos == iniciar partida
                mis_partidas[indice].setEstado("jugando");
                // The last-move time is set to SquareNames.currentTime() at the moment of
                // acceptance.
                mis_partidas[indice].setUltimoMovimiento(SquareNames.currentTime());
                //guardar nuevos datos de la partida y actualizar
                LocalStore.putString(this.fragment.context, "g", this.gson.toJson(mis_partidas));

                //El local refleja el estado de la partida en el servidor
                this.fragment.actualizarEstado(this.partida.getID(), "jugando", false);

                // Opening comes last, once both the stored list and the adapter hold "jugando".
                this.fragment.abrirPartida(this.partida.getID());
            }
        } else {

            UiHelper.Callback callback;
            String title, message, okText;

            // Maintenance uses ErrorDialogAction kind 0 and a server error kind 1. Messages
            // starting with "version" get the update dialog, and any other message shows nothing.
            switch (responder_desafio.getMensaje_error()) {
                case "mantenimiento_servidor":
                    callback = new ErrorDialogAction(this, 0);
                    title = this.fragment.context.getString(R.string.titulo_error_generico);
                    message = this.fragment.context.getString(R.string.error_mantenimiento_servidor);
                    okText = this.fragment.context.getString(R.string.ok);
                    UiHelper.showConfirmDialog(this.fragment.activity, title, message, okText, callback);
                    return;
                case "servidor":
                    callback = new ErrorDialogAction(this, 1);
                    title = this.fragment.context.getString(R.string.titulo_error_generico);
                    message = this.fragment.context.getString(R.string.error_servidor);
                    okText = this.fragment.context.getString(R.string.ok);
                    UiHelper.showConfirmDialog(this.fragment.activity, title, message, okText, callback);
                    return;
                default:
                    if (responder_desafio.getMensaje_error().startsWith("version")) {
                        // Error por que la app esta desactualizada
                        callback = new MultiTaskAction(this, responder_desafio);
                        title = this.fragment.activity.getString(R.string.error_actualizacion_titulo);
                        message = this.fragment.activity.getString(R.string.error_actualizacion_texto);
                        okText = this.fragment.activity.getString(R.string.ok);
                        UiHelper.showConfirmDialog(this.fragment.activity, title, message, okText, callback);
                    }
            }
        }
    }
}
