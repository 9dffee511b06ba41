/*
 * Finishes sending a chat message once the server answers. On success it stores the returned
 * opponent profile, adds the message to the on-screen list as the player's own, appends it to the
 * chat log kept in LocalStore under the game id, and marks the stored game as having chat. Server
 * error codes and connection errors become dialogs; both reply paths first pass the activity's
 * dialog to UiHelper.postActivityDialog.
 */
package app.jallelor.callbacks;

import app.jallelor.Activities.ChatActivity;
import app.jallelor.Datos.Mensaje;
import app.jallelor.Datos.Partida;
import app.jallelor.DatosServidor.Respuestas.R_EnviarChat;
import app.jallelor.R;
import app.jallelor.util.GameDataStore;
import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;

import com.google.gson.Gson;

/**
 * Handles the server reply after a chat message is sent. The `texto` field holds the message
 * text, which is shown in the list and appended to the local chat log.
 */
public class ChatSendCallback implements ServerConnection.ResponseCallback {

    public final ChatActivity chatActivity;
    public final Gson gson;
    public final String texto;

    public ChatSendCallback(ChatActivity chatActivity, Gson gson, String texto) {
        this.chatActivity = chatActivity;
        this.gson = gson;
        this.texto = texto;
    }

    @Override
    public void onSuccess(String response) {
        UiHelper.postActivityDialog(chatActivity, chatActivity.dialog);
        R_EnviarChat r_enviarChat = gson.fromJson(response, R_EnviarChat.class);
        if (r_enviarChat.getEstado().equalsIgnoreCase("OK")) {
            GameDataStore.savePerfil(chatActivity, r_enviarChat.getOponente());

            // The second argument marks the message as sent by this player.
            Mensaje mensajeEnviado = new Mensaje(texto,true);

            UiHelper.postMessageBind(chatActivity.chatAdapter, chatActivity.messageList, mensajeEnviado);
            UiHelper.postHideView(chatActivity.missingMessagesText);

            // The log is one string per game, keyed by the game id in decimal; each entry is "b:"
            // for the white player or "n:" otherwise, then the URL-encoded text and a closing "|".
            // For example a log "n:hola|" plus "hi" from the white player becomes "n:hola|b:hi|".
            String nuevoChat = LocalStore.getString(chatActivity, Integer.toString(chatActivity.gameId))
                    + (chatActivity.isWhitePlayer ? "b:" : "n:") + AppHelpers.urlEncode(texto)+"|";
            LocalStore.putString(chatActivity, Integer.toString(chatActivity.gameId), nuevoChat);

            // The stored game is reloaded and saved again with its chat flag set to 1.
            Partida partida = LocalStore.getPartidaById(chatActivity, chatActivity.gameId);
            partida.setHayChat(1);
            GameDataStore.savePartida(chatActivity, partida);
        } else {
            // Opponent errors only inform the user; the server error uses MultiCallback and a
            // version error uses BillingAction for what happens after the dialog closes.
            switch (r_enviarChat.getMensaje_error()) {
                case "oponente_expulsado":
                    UiHelper.showAlertDialog(chatActivity, chatActivity.getString(R.string.titulo_error_generico), chatActivity.getString(R.string.error_oponente_expulsado), chatActivity.getString(R.string.ok));
                    break;
                case "oponente_no_encontrado":
                    UiHelper.showAlertDialog(chatActivity, chatActivity.getString(R.string.titulo_error_generico), chatActivity.getString(R.string.error_oponente_no_encontrado), chatActivity.getString(R.string.ok));
                    break;
                case "servidor":
                    UiHelper.showConfirmDialog(chatActivity, chatActivity.getString(R.string.titulo_error_generico), chatActivity.getString(R.string.error_servidor), chatActivity.getString(R.string.ok), new MultiCallback(this));
                    break;
                default:
                    if (r_enviarChat.getMensaje_error().startsWith("version")) {
                        UiHelper.showConfirmDialog(chatActivity, chatActivity.getString(R.string.error_actualizacion_titulo), chatActivity.getString(R.string.error_actualizacion_texto), chatActivity.getString(R.string.ok), new BillingAction(this, r_enviarChat));
                    }
                    break;
            }
        }
    }

    @Override
    public void onError(String errorCode) {
        UiHelper.postActivityDialog(chatActivity, chatActivity.dialog);

        // Only these two codes show a message; any other error code is silent.
        switch (errorCode) {
            case "error_conexion":
                UiHelper.showAlertDialog(chatActivity, chatActivity.getString(R.string.titulo_error_generico), chatActivity.getString(R.string.error_conexion), chatActivity.getString(R.string.ok));
                break;
            case "error_servidor":
                UiHelper.showAlertDialog(chatActivity, chatActivity.getString(R.string.titulo_error_generico), chatActivity.getString(R.string.error_servidor), chatActivity.getString(R.string.ok));
                break;
        }
    }
}
