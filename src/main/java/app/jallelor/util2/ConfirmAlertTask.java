/*
 * Shows a one-button alert when run, themed with R.style.AlertDialog. Its single button is wired
 * to a DialogClickHandler built around the given Callback. The fields are fixed by the constructor
 * and only read in run.
 */
package app.jallelor.util2;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import app.jallelor.R;
import app.jallelor.callbacks.DialogClickHandler;

public final class ConfirmAlertTask implements Runnable {
    public final Activity activity;
    public final String title;
    public final String message;
    public final String buttonText;
    public final UiHelper.Callback listener;

    @Override
    public final void run() {
        // A finishing activity gets no dialog, since its window can no longer take one.
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialog));

            builder.setTitle(title);
            builder.setMessage(message);

            // The Callback is reached only through this handler on the one positive button.
            DialogClickHandler positiveListener = new DialogClickHandler(listener);
            builder.setPositiveButton(buttonText, positiveListener);
            // Not cancelable, so back presses leave it open and the button is the only way out.
            builder.setCancelable(false);
            builder.show();
        }
    }

    public ConfirmAlertTask(Activity activity, String title, String message, String buttonText, UiHelper.Callback listener) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
        this.listener = listener;
    }
}
