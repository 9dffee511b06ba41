package app.jallelor.callbacks;

import app.jallelor.Activities.JuegoActivity;
import app.jallelor.util2.UiHelper;

/**
 * Manejador de la decisión de aceptar o rechazar tablas (empate).
 * Este manejador se activa cuando el jugador confirma o cancela la solicitud de tablas.
 */
public class DrawAcceptHandler implements UiHelper.DialogListener {

    public final JuegoActivity activity;

    /**
     * Constructor que recibe el contexto de JuegoActivity.
     *
     * @param activity Instancia de la actividad principal del juego.
     */
    public DrawAcceptHandler(JuegoActivity activity) {
        this.activity = activity;
    }

    /**
     * Método llamado cuando el jugador acepta las tablas.
     * Cambia el estado del juego a "tablas" y envía la respuesta.
     */
    @Override
    public void onConfirm() {
        // The state is changed only on accept, and before the reply is sent.
        activity.partida.setEstado("tablas");
        // Accept and refuse make the same call; only the state set above differs.
        JuegoActivity.reenviarMovimientoUltimo(activity, "");
    }

    /**
     * Método llamado cuando el jugador decide rechazar las tablas.
     * Envía la respuesta sin modificar el estado del juego.
     */
    @Override
    public void onDecline() {
        // A refusal leaves the game state untouched.
        JuegoActivity.reenviarMovimientoUltimo(activity, "");
    }
}
