/*
 * The service, the Gson instance and the game id are fixed when the request is sent. A reply
 * updates two local records: the chat text and the game's chat flag. A failure of either kind is
 * only logged, with no retry.
 */
package app.jallelor.callbacks;

import android.util.Log;

import app.jallelor.Datos.Partida;
import app.jallelor.DatosServidor.Respuestas.R_ObtenerChat;
import app.jallelor.Fcm.MyFirebaseMessagingService;
import app.jallelor.util.GameDataStore;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.ServerConnection;

import com.google.gson.Gson;

/**
 * Stores the chat of a game fetched by the push service when a chat message arrives and nothing
 * is cached yet. Like ChatResponseHandler, without a screen to update.
 */
public class ObtenerChatCallback implements ServerConnection.ResponseCallback {

    public final MyFirebaseMessagingService service;
    public final Gson gson;
    public final int gameId;

    public ObtenerChatCallback(MyFirebaseMessagingService service, Gson gson, int gameId) {
        this.service = service;
        this.gson = gson;
        this.gameId = gameId;
    }

    @Override
    public void onSuccess(String respuesta) {
        // The whole reply is parsed before the status is checked, and the status is compared
        // without regard to case.
        R_ObtenerChat response = gson.fromJson(respuesta, R_ObtenerChat.class);
        if (response.getEstado().equalsIgnoreCase("OK")) {
            // The server's chat already holds the message that was pushed, so it replaces the
            // cache under the game id.
            LocalStore.putString(service, Integer.toString(gameId), response.getChat());
            // A game missing from local storage still has its chat stored; only the flag update is
            // skipped.
            Partida partida = LocalStore.getPartidaById(service, gameId);
            if (partida != null) {
                // The flag is set on the loaded copy, so it takes effect only once savePartida
                // writes it back.
                partida.setHayChat(1);
                GameDataStore.savePartida(service, partida);
            }
        } else {
            Log.e("FirebaseMessaging", "obtener_chat: " + response.getMensaje_error());
        }
    }

    @Override
    public void onError(String error) {
        Log.e("FirebaseMessaging", "obtener_chat: " + error);
    }
}
