package app.jallelor.callbacks;

import app.jallelor.Activities.JuegoActivity;
import app.jallelor.DatosServidor.Respuestas.R_EliminarOfrecimientoDeTablas;
import app.jallelor.R;
import app.jallelor.util.GameDataStore;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;

import com.google.gson.Gson;

/**
 * Clase encargada de gestionar la respuesta del servidor al eliminar el ofrecimiento de tablas (empate) de una partida.
 * Muestra mensajes de error en caso de fallos y, si el servidor responde "OK", devuelve la partida al estado "jugando".
 */
public class GameDrawResponseHandler implements ServerConnection.ResponseCallback {

    /**
     * Instancia de la actividad de juego actual.
     */
    public final JuegoActivity activity;

    /**
     * Instancia de Gson para deserializar la respuesta.
     */
    public final Gson gson;

    /**
     * Constructor que recibe el contexto de JuegoActivity.
     *
     * @param activity Instancia de la actividad principal del juego.
     * @param gson     Instancia de Gson para leer la respuesta.
     */
    public GameDrawResponseHandler(JuegoActivity activity, Gson gson) {
        // Both references are fixed for the life of the handler; every reply is parsed with this
        // same Gson.
        this.activity = activity;
        this.gson = gson;
    }

    /**
     * Maneja la respuesta del servidor.
     * Si el estado es "OK", la partida vuelve a "jugando" y se guarda.
     * Si hay errores (mantenimiento, servidor, versión), se notifica al jugador.
     *
     * @param respuesta Respuesta en formato JSON del servidor.
     */
    @Override
    public void onSuccess(String respuesta) {
        // Cleared before parsing, so the flag is reset on every reply, whether it reports success
        // or an error.
        activity.enviando = false;
        // The current dialog is handed to UiHelper before any of the dialogs below can be shown.
        UiHelper.postActivityDialog(activity, activity.dialogoEspera);

        R_EliminarOfrecimientoDeTablas response = gson.fromJson(respuesta, R_EliminarOfrecimientoDeTablas.class);

        // The status is compared ignoring case, so "ok" and "Ok" also count as success.
        if (response.getEstado().equalsIgnoreCase("OK")) {
            // Ofrecimiento de tablas eliminado, la partida continúa
            activity.partida.setEstado("jugando");
            activity.invalidateOptionsMenu();
            // Saved only after the state change, so the stored copy already holds "jugando".
            GameDataStore.savePartida(activity, activity.partida);
        } else {
            // The error text must match exactly; an unlisted text that does not start with
            // "version" shows no dialog at all.
            switch (response.getMensajeError()) {
                case "mantenimiento_servidor":
                    // Maintenance passes action index 0 and a server error passes 1, so each error
                    // gets its own follow-up action.
                    UiHelper.showConfirmDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_mantenimiento_servidor), activity.getString(R.string.ok), new DrawOfferErrorAction(this, 0));
                    break;
                case "servidor":
                    UiHelper.showConfirmDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_servidor), activity.getString(R.string.ok), new DrawOfferErrorAction(this, 1));
                    break;
                default:
                    if (response.getMensajeError().startsWith("version")) {
                        // The whole response is passed on so the follow-up action can read the
                        // error text itself.
                        UiHelper.showConfirmDialog(activity, activity.getString(R.string.error_actualizacion_titulo), activity.getString(R.string.error_actualizacion_texto), activity.getString(R.string.ok), new ErrorLinkAction(this, response));
                    }
                    break;
            }
        }
    }

    /**
     * Maneja errores durante la comunicación con el servidor.
     * Muestra un mensaje de error al usuario según el tipo de error detectado.
     *
     * @param error Tipo de error: "error_servidor" o "error_conexion".
     */
    @Override
    public void onError(String error) {
        // As in onResponse, the flag is reset before anything else, whatever the error.
        activity.enviando = false;
        UiHelper.postActivityDialog(activity, activity.dialogoEspera);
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
