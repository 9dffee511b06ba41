package app.jallelor.callbacks;

import app.jallelor.Activities.JuegoActivity;
import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.UiHelper;

/**
 * Acción que se ejecuta después de cerrar un diálogo en la partida, por ejemplo un mensaje de error.
 * Según el índice llama a AppHelpers.signOutGoogleToLogin o a AppHelpers.logout.
 */
public final class GameDialogAction implements UiHelper.Callback {
    public final int index;
    public final JuegoActivity.MoveResponseCallback callback;

    /**
     * The index alone chooses the action; the callback only supplies the activity.
     */
    public GameDialogAction(JuegoActivity.MoveResponseCallback callback, int index) {
        this.index = index;
        this.callback = callback;
    }

    /**
     * Ejecuta la acción según el índice recibido:
     * 0, 2 y otros valores llaman a signOutGoogleToLogin; 1 y 3 llaman a logout.
     */
    @Override
    public void execute() {
        // Only 1 and 3 log out; 0, 2 and any other value sign out to the login screen.
        switch (index) {
            case 0:
                AppHelpers.signOutGoogleToLogin(callback.juegoActivity);
                break;
            case 1:
                AppHelpers.logout(callback.juegoActivity);
                break;
            case 2:
                AppHelpers.signOutGoogleToLogin(callback.juegoActivity);
                break;
            case 3:
                AppHelpers.logout(callback.juegoActivity);
                break;
            default:
                AppHelpers.signOutGoogleToLogin(callback.juegoActivity);
                break;
        }
    }
}
