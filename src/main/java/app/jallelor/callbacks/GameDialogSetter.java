package app.jallelor.callbacks;

import androidx.appcompat.app.AlertDialog;

import app.jallelor.Activities.JuegoActivity;
import app.jallelor.util2.UiHelper;

/**
 * Listener auxiliar que permite asociar el diálogo mostrado a la actividad de juego.
 * Se utiliza para mantener una referencia al diálogo en la actividad.
 */
public class GameDialogSetter implements UiHelper.DialogShowListener {

    public final JuegoActivity activity;

    /**
     * Constructor que recibe la actividad de juego.
     * @param activity Instancia de JuegoActivity donde se almacena el diálogo.
     */
    public GameDialogSetter(JuegoActivity activity) {
        // Kept so setDialog can write into this activity.
        this.activity = activity;
    }

    /**
     * Método llamado por UiHelper para asignar el diálogo a la actividad.
     * @param dialogo El diálogo a asignar.
     */
    @Override
    public void onDialogShown(AlertDialog dialogo) {
        // Replaces any earlier reference, so the activity holds only the latest dialog.
        activity.dialogoEspera = dialogo;
    }
}
