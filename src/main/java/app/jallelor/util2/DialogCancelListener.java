/*
 * Forwards a dialog cancel, such as a back press, to the held RateDialogListener's
 * onRateDialogClosed.
 */
package app.jallelor.util2;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final UiHelper.RateDialogListener listener;

    @Override
    public final void onCancel(DialogInterface dialog) {
        listener.onRateDialogClosed();
    }

    public DialogCancelListener(UiHelper.RateDialogListener listener) {
        this.listener = listener;
    }
}
