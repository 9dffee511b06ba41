/*
 * Callback for a token update that writes either the server's reply or the error text to the log
 * under the FirebaseMessaging tag. Neither branch retries or shows anything. The service and token
 * given to the constructor are only stored.
 */
package app.jallelor.callbacks;

import android.util.Log;

import app.jallelor.Fcm.MyFirebaseMessagingService;
import app.jallelor.util2.ServerConnection;

/**
 * Answer to "actualizar_token", sent by the push service with a new token. Nothing on screen
 * depends on it, so the outcome is only logged.
 */
public class ActualizarTokenCallback implements ServerConnection.ResponseCallback {

    public final MyFirebaseMessagingService service;
    public final String token;

    public ActualizarTokenCallback(MyFirebaseMessagingService service, String token) {
        this.service = service;
        this.token = token;
    }

    @Override
    public void onSuccess(String respuesta) {
        Log.e("FirebaseMessaging", "Token actualizado: " + respuesta);
    }

    @Override
    public void onError(String error) {
        Log.e("FirebaseMessaging", "Error al actualizar el token: " + error);
    }
}
