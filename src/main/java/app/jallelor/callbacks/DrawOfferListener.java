package app.jallelor.callbacks;

import app.jallelor.Activities.JuegoActivity;
import app.jallelor.R;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;

/**
 * Esta clase controla el comportamiento del jugador cuando
 * decide ofrecer tablas (empate) durante una partida.
 *
 * Se asegura de que exista conexión a Internet y de que la partida esté en estado "jugando".
 */
public class DrawOfferListener implements UiHelper.DialogListener {

    public final JuegoActivity activity;

    /**
     * Constructor de la clase.
     * @param activity Actividad principal del juego.
     */
    public DrawOfferListener(JuegoActivity activity) {
        this.activity = activity;
    }

    /**
     * Se ejecuta cuando el usuario acepta ofrecer tablas.
     * Si hay conexión y la partida sigue en juego, se cambia el estado y se llama al método correspondiente.
     */
    @Override
    public void onConfirm() {
        // Without a connection only an alert is shown and the state stays as it was.
        if (ServerConnection.isNetworkAvailable(activity)) {
            // A draw can only be offered from "jugando"; in any other state accepting the dialog
            // does nothing.
            if (activity.partida.getEstado().equals("jugando")) {
                activity.partida.setEstado("ofrecer_tablas");
                // The state is changed first, so enviarMovimiento runs with the game already in
                // "ofrecer_tablas".
                activity.enviarMovimiento("", "");
            }
        } else {
            UiHelper.showAlertDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_conexion), activity.getString(R.string.ok));
        }
    }

    /**
     * Se ejecuta si el usuario cancela la oferta de tablas.
     * No se realiza ninguna acción.
     */
    @Override
    public void onDecline() {
    }
}
