/*
 * Shows a two-button alert when run, themed with R.style.AlertDialog. Both buttons report to one
 * DialogListener through DialogActionListener objects that carry a fixed index. The fields are set
 * once in the constructor and only read in run, which builds a new dialog each time.
 */
package app.jallelor.util2;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import app.jallelor.R;

public final class ChoiceAlertTask implements Runnable {
    public final Activity activity;
    public final String title;
    public final String message;
    public final String firstButtonText;
    public final UiHelper.DialogListener listener;
    public final String secondButtonText;

    @Override
    public final void run() {
        // Nothing is shown once the activity is finishing, because a dialog cannot attach to a
        // window that is closing.
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialog));

            builder.setTitle(title);
            builder.setMessage(message);

            // Index 0 goes with the first (positive) button and 1 with the second (negative) one,
            // so the button texts must be passed in that order.
            DialogActionListener positiveListener = new DialogActionListener(listener, 0);
            builder.setPositiveButton(firstButtonText, positiveListener);

            DialogActionListener negativeListener = new DialogActionListener(listener, 1);
            builder.setNegativeButton(secondButtonText, negativeListener);
            // Back presses do not close the dialog, so the user must press a button.
            builder.setCancelable(false);
            builder.show();
        }
    }

    public ChoiceAlertTask(Activity activity, String title, String message, String firstButtonText, UiHelper.DialogListener listener, String secondButtonText) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.firstButtonText = firstButtonText;
        this.listener = listener;
        this.secondButtonText = secondButtonText;
    }
}
