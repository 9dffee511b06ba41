package app.jallelor.callbacks;

import app.jallelor.Activities.ChatActivity;
import app.jallelor.Datos.Partida;
import app.jallelor.DatosServidor.Respuestas.R_ObtenerChat;
import app.jallelor.R;
import app.jallelor.util.GameDataStore;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;

import com.google.gson.Gson;

/**
 * Clase que gestiona la respuesta recibida del servidor al intentar obtener los mensajes del chat de una partida.
 * Se encarga de guardar los datos en el almacenamiento local, actualizar la interfaz de usuario
 * y mostrar errores si corresponde.
 */
public class ChatResponseHandler implements ServerConnection.ResponseCallback {

    public final ChatActivity activity;
    public final Gson gson;

    /**
     * Constructor que recibe la actividad del chat.
     *
     * @param activity Instancia de ChatActivity que muestra el chat.
     * @param gson     Instancia de Gson para leer la respuesta.
     */
    public ChatResponseHandler(ChatActivity activity, Gson gson) {
        this.activity = activity;
        this.gson = gson;
    }

    /**
     * Método llamado cuando se recibe una respuesta del servidor.
     * Analiza la respuesta, guarda el chat en almacenamiento local,
     * marca la partida como con chat y actualiza la interfaz con los mensajes,
     * o muestra un diálogo de error si hubo algún problema.
     *
     * @param respuesta Texto JSON recibido desde el servidor.
     */
    @Override
    public void onSuccess(String respuesta) {
        // The current dialog is handed to UiHelper before the reply is read, on success and on
        // error alike.
        UiHelper.postActivityDialog(activity, activity.dialog);
        R_ObtenerChat response = gson.fromJson(respuesta, R_ObtenerChat.class);
        // The status is compared ignoring case, so "ok" also counts as success.
        if (response.getEstado().equalsIgnoreCase("OK")) {

            // Guardar los mensajes del chat en almacenamiento local
            LocalStore.putString(activity, Integer.toString(activity.gameId), response.getChat());

            // Marcar que la partida tiene chat y guardarla
            Partida partida = LocalStore.getPartidaById(activity, activity.gameId);
            // With no stored game for this id, the chat is still saved and shown; only the flag is
            // skipped.
            if (partida != null) {
                // The chat text above is stored under the game id written in decimal, for example
                // id 42 under key "42".
                partida.setHayChat(1);
                GameDataStore.savePartida(activity, partida);
            }

            // Mostrar los mensajes del chat
            activity.loadMessages(response.getChat());
        } else {
            // The error text must match exactly; an unlisted text that does not start with
            // "version" shows nothing.
            switch (response.getMensaje_error()) {
                case "mantenimiento_servidor":
                    // Index 0 makes ChatErrorAction sign out to the login screen.
                    UiHelper.showConfirmDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_mantenimiento_servidor), activity.getString(R.string.ok), new ChatErrorAction(this, 0));
                    break;
                case "servidor":
                    // Index 1 makes ChatErrorAction log out.
                    UiHelper.showConfirmDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_servidor), activity.getString(R.string.ok), new ChatErrorAction(this, 1));
                    break;
                default:
                    // Error de versión desactualizada
                    if (response.getMensaje_error().startsWith("version")) {
                        // MultiTaskAction index 0 opens the link in the error text and then signs
                        // out to the menu.
                        UiHelper.showConfirmDialog(activity, activity.getString(R.string.error_actualizacion_titulo), activity.getString(R.string.error_actualizacion_texto), activity.getString(R.string.ok), new MultiTaskAction(this, response));
                    }
                    break;
            }
        }
    }

    /**
     * Método llamado si hubo un error de red o de servidor durante la petición.
     *
     * @param error Código de error: "error_servidor" o "error_conexion".
     */
    @Override
    public void onError(String error) {
        // Same reset as in onResponse before any error dialog.
        UiHelper.postActivityDialog(activity, activity.dialog);
        // Only these two codes show a dialog; any other code is ignored.
        switch (error) {
            case "error_servidor":
                UiHelper.showAlertDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_servidor), activity.getString(R.string.ok));
                break;
            case "error_conexion":
                UiHelper.showAlertDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_conexion), activity.getString(R.string.ok));
                break;
        }
    }
}
