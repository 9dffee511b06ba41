package app.jallelor.callbacks;

import app.jallelor.Activities.JuegoActivity;
import app.jallelor.util2.UiHelper;

public class ActivityDialogBinder implements UiHelper.DialogShowListener {
    public final JuegoActivity activity;

    public ActivityDialogBinder(JuegoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow(androidx.appcompat.app.d_2 dialog) {
        // Each dialog shown replaces the one held before in dialogoEspera. Only the latest dialog
        // is kept.
        activity.dialogoEspera = dialog;
    }
}
