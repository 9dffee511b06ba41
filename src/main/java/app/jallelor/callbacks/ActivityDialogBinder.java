package app.jallelor.callbacks;

import app.jallelor.Activities.JuegoActivity;
import app.jallelor.util2.UiHelper;

public class ActivityDialogBinder implements UiHelper.DialogShowListener {
    public final JuegoActivity activity;

    public ActivityDialogBinder(JuegoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogShown(androidx.appcompat.app.AlertDialog dialog) {
        // Each dialog shown replaces the one held before in dialogoEspera. Only the latest dialog
        // is kept.
        activity.dialogoEspera = dialog;
    }
}
