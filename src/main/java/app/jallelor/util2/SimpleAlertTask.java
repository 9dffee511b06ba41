/*
 * Shows an informational alert with one button when run, themed with R.style.AlertDialog. The
 * button uses the shared DismissClickListener.INSTANCE, so no caller code runs on press. The
 * fields are fixed by the constructor.
 */
package app.jallelor.util2;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import app.jallelor.R;

public final class SimpleAlertTask implements Runnable {
    public final Activity activity;
    public final String title;
    public final String message;
    public final String buttonText;

    @Override
    public final void run() {
        // Skipped for a finishing activity, whose window can no longer host a dialog.
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialog));

            builder.setTitle(title);
            builder.setMessage(message);

            DialogInterface.OnClickListener okListener = DismissClickListener.INSTANCE;
            builder.setPositiveButton(buttonText, okListener);
            // Not cancelable, so only the button closes it and back presses are ignored.
            builder.setCancelable(false);
            builder.show();
        }
    }

    public SimpleAlertTask(Activity activity, String title, String message, String buttonText) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
    }
}
