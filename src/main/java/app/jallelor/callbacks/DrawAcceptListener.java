package app.jallelor.callbacks;

import app.jallelor.Activities.JuegoActivity;
import app.jallelor.util2.UiHelper;

/**
 * Listener que gestiona la respuesta del jugador ante una oferta de tablas (empate).
 * Si acepta, la partida pasa al estado "tablas". En ambos casos se envía la respuesta.
 */
public class DrawAcceptListener implements UiHelper.DialogListener {

    public final JuegoActivity activity;

    /**
     * Constructor que recibe la actividad de juego actual.
     *
     * @param activity Instancia de JuegoActivity donde ocurre la acción.
     */
    public DrawAcceptListener(JuegoActivity activity) {
        this.activity = activity;
    }

    /**
     * Método llamado cuando el usuario acepta las tablas.
     * Marca la partida como "tablas" y envía la respuesta.
     */
    @Override
    public void onConfirm() {
        // The state is changed only on accept, and before the reply is sent.
        activity.partida.setEstado("tablas");
        // Both paths make the same call; they differ only in the state set beforehand.
        JuegoActivity.reenviarMovimientoUltimo(activity, "");
    }

    /**
     * Método llamado cuando el usuario rechaza las tablas.
     * Envía la respuesta sin cambiar el estado.
     */
    @Override
    public void onDecline() {
        // A refusal leaves the state as it was.
        JuegoActivity.reenviarMovimientoUltimo(activity, "");
    }
}
