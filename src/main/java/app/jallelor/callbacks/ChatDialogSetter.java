package app.jallelor.callbacks;

import androidx.appcompat.app.AlertDialog;

import app.jallelor.Activities.ChatActivity;
import app.jallelor.util2.UiHelper;

/**
 * Callback para asignar el diálogo mostrado en la actividad de chat.
 * Se utiliza para mantener una referencia al diálogo en la actividad.
 */
public class ChatDialogSetter implements UiHelper.DialogShowListener {

    public final ChatActivity activity;

    /**
     * Constructor que recibe la actividad de chat para modificar su diálogo.
     *
     * @param activity Instancia de ChatActivity.
     */
    public ChatDialogSetter(ChatActivity activity) {
        // Kept so setDialog can write into this activity.
        this.activity = activity;
    }

    /**
     * Asigna el diálogo mostrado a la actividad.
     *
     * @param dialogo El diálogo creado por UiHelper.
     */
    @Override
    public void onDialogShown(AlertDialog dialogo) {
        // Overwrites any earlier reference, so the activity holds only the most recently shown
        // dialog.
        activity.dialog = dialogo;
    }
}
