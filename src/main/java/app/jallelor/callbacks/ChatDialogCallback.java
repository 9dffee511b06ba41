package app.jallelor.callbacks;

import androidx.appcompat.app.AlertDialog;

import app.jallelor.Activities.ChatActivity;
import app.jallelor.util2.UiHelper;

/**
 * Callback que permite asignar el diálogo mostrado en la actividad del chat.
 * Se utiliza para almacenar una referencia al diálogo en la clase ChatActivity.
 */
public class ChatDialogCallback implements UiHelper.DialogShowListener {

    public final ChatActivity activity;

    /**
     * Constructor de la clase.
     * @param activity Actividad de ChatActivity.
     */
    public ChatDialogCallback(ChatActivity activity) {
        // Kept so setDialog can write into this activity.
        this.activity = activity;
    }

    /**
     * Método llamado desde UiHelper para guardar el diálogo en la actividad.
     * @param dialogo Diálogo a asignar.
     */
    @Override
    public void onDialogShown(AlertDialog dialogo) {
        // Replaces any earlier reference, so only the latest dialog is held.
        activity.dialog = dialogo;
    }
}
