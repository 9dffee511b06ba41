/*
 * Carries the choice made by ChatResponseHandler from the moment a dialog is built until the
 * dialog is dismissed. The handler creates it with a reference to itself and an index. The dialog
 * helper calls execute after the user closes the dialog, and only then is the handler's activity
 * read and passed on. Both fields are final, so the choice cannot change between creation and
 * execution.
 */
package app.jallelor.callbacks;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.UiHelper;

/**
 * Acción que se ejecuta tras cerrar un diálogo de error en la actividad del chat.
 * Según el índice llama a AppHelpers.signOutGoogleToLogin (0) o a AppHelpers.logout (otro valor).
 */
public final class ChatErrorAction implements UiHelper.Callback {
    public final int index;
    public final ChatResponseHandler responseHandler;

    /**
     * Constructor de la acción diferida.
     *
     * @param responseHandler El handler de respuesta de chat (contiene la actividad).
     * @param index           Índice que indica qué acción ejecutar.
     */
    public ChatErrorAction(ChatResponseHandler responseHandler, int index) {
        this.index = index;
        this.responseHandler = responseHandler;
    }

    /**
     * Ejecuta la acción adecuada en función del índice.
     * Es llamado desde la interfaz de usuario tras mostrar un diálogo (por ejemplo, error del servidor).
     */
    @Override
    public final void execute() {
        // Index 0 signs out to the login screen; every other value, including negative ones, logs
        // out. ChatResponseHandler passes 0 for maintenance and 1 for a server error.
        switch (index) {
            case 0:
                AppHelpers.signOutGoogleToLogin(responseHandler.activity);
                break;
            default:
                AppHelpers.logout(responseHandler.activity);
                break;
        }
    }
}
