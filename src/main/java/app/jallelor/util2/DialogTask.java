/*
 * Runs one of three UI actions on whatever thread posts it, chosen by which constructor built it.
 * Kind 0 builds and shows a modal "please wait" dialog and hands it to a callback. Kind 1
 * dismisses such a dialog. Kind 2 sets an error message on a TextInputLayout. The kind numbers do
 * not follow constructor order, so each constructor's kind must match its case below.
 */
package app.jallelor.util2;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.jallelor.R;

import com.google.android.material.textfield.TextInputLayout;

import androidx.appcompat.view.ContextThemeWrapper;

public final class DialogTask implements Runnable {

    public final int kind;

    public final Object context;

    public final Object payload;

    public DialogTask(Activity activity, UiHelper.DialogShowListener callback) {
        this.kind = 0;
        this.context = activity;
        this.payload = callback;
    }

    public DialogTask(TextInputLayout input, String message) {
        this.kind = 2;
        this.context = input;
        this.payload = message;
    }

    public DialogTask(Activity activity, AlertDialog progressDialog) {
        this.kind = 1;
        this.context = activity;
        this.payload = progressDialog;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final Activity activity = (Activity) this.context;
                final UiHelper.DialogShowListener callback = (UiHelper.DialogShowListener) this.payload;
                // No dialog is shown for a finishing activity, and then the callback is not called
                // either.
                if (!activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialog));
                    builder.setView(R.layout.dialog_enviando_servidor);
                    builder.setTitle(R.string.por_favor_espere);
                    // Back and outside touches cannot close it. The dialog goes to the callback so
                    // the caller can dismiss it later, for example with a kind 1 task.
                    builder.setCancelable(false);
                    final AlertDialog progressDialog = builder.create();
                    progressDialog.show();
                    callback.onDialogShown(progressDialog);
                }
                break;
            }
            case 1: {
                final Activity activity = (Activity) this.context;
                final AlertDialog progressDialog = (AlertDialog) this.payload;
                if (!activity.isFinishing())
                    progressDialog.dismiss();
                break;
            }
            // Reached for kind 2. Any other kind value would also be cast as a TextInputLayout
            // here.
            default: {
                final TextInputLayout textInputLayout = (TextInputLayout) this.context;
                final String message = (String) this.payload;
                textInputLayout.setError(message);
                break;
            }
        }
    }
}
