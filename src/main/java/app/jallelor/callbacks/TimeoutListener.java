package app.jallelor.callbacks;

import app.jallelor.Activities.JuegoActivity;
import app.jallelor.R;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;

/**
 * Listener que gestiona el evento de fin de tiempo durante una partida.
 * Comprueba si se debe declarar la partida como finalizada por tiempo.
 */
public class TimeoutListener implements UiHelper.DialogListener {

    public final JuegoActivity activity;

    /**
     * Constructor que recibe el contexto de JuegoActivity.
     *
     * @param activity Instancia de la actividad principal del juego.
     */
    public TimeoutListener(JuegoActivity activity) {
        this.activity = activity;
    }

    /**
     * Método llamado cuando el temporizador ha expirado.
     * Verifica si hay conexión a internet, si el estado de la partida es "jugando"
     * y si el turno no es del jugador local.
     * Si se cumplen todas las condiciones, se declara la partida finalizada por tiempo.
     */
    @Override
    public void onConfirm() {
        // Without a connection only an alert is shown and the state is not touched.
        if (ServerConnection.isNetworkAvailable(activity)) {
            // The local player is white only when the names match exactly, including case.
            boolean esJugadorBlancas = activity.partida.getUsuarioBlancas().equals(activity.idUsuario);
            boolean esSuTurno = false;
            // Any turn value other than "blancas" or "negras" leaves the flag false.
            if (esJugadorBlancas && activity.partida.getTurno().equals("blancas"))
                esSuTurno = true;
            if (!esJugadorBlancas && activity.partida.getTurno().equals("negras"))
                esSuTurno = true;
            // A timeout can only be claimed while the opponent is to move; for example, white
            // waiting with the turn at "negras" proceeds.
            if (activity.partida.getEstado().equals("jugando")  && !esSuTurno) {
                // The state is changed first, so enviarMovimiento runs with the game already in
                // "fin_tiempo".
                activity.partida.setEstado("fin_tiempo");
                activity.enviarMovimiento("", "");
            }
        } else {
            UiHelper.showAlertDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_conexion), activity.getString(R.string.ok));
        }
    }

    /**
     * Método llamado cuando se cancela el evento. No se realiza ninguna acción.
     */
    @Override
    public void onDecline() {
    }
}
