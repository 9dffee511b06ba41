package app.jallelor.callbacks;

import app.jallelor.Activities.JuegoActivity;
import app.jallelor.R;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;

/**
 * Listener que gestiona la acción de rendición del jugador durante una partida.
 * Se activa cuando el usuario confirma que desea rendirse.
 */
public class GameSurrenderListener implements UiHelper.DialogListener {

    public final JuegoActivity activity;

    /**
     * Constructor que recibe la actividad de juego actual.
     *
     * @param activity Instancia de JuegoActivity donde ocurre la acción.
     */
    public GameSurrenderListener(JuegoActivity activity) {
        this.activity = activity;
    }

    /**
     * Método llamado cuando el usuario acepta rendirse.
     * Comprueba si hay conexión y si la partida está en estado "jugando",
     * y en ese caso actualiza el estado a "rendido" y llama a la función correspondiente.
     */
    @Override
    public void onConfirm() {
        // Without a connection only an alert is shown and the game state is left unchanged.
        if(ServerConnection.isNetworkAvailable(activity)) {
            // Surrender is only possible from "jugando"; in any other state the confirmation does
            // nothing.
            if (activity.partida.getEstado().equals("jugando")) {
                activity.partida.setEstado("rendido");
                // The state is changed before this call, so enviarMovimiento runs with the game already in
                // "rendido".
                activity.enviarMovimiento("", "");
            }
        } else {
            UiHelper.showAlertDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_conexion), activity.getString(R.string.ok));
        }
    }

    /**
     * Método llamado si el usuario cancela la rendición (no se hace nada).
     */
    @Override
    public void onDecline() {
        // No se requiere ninguna acción específica.
    }
}
