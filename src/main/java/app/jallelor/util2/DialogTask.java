package app.jallelor.util2;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.jallelor.R;

import com.google.android.material.textfield.TextInputLayout;

import theming.ThemedContextWrapper;

/**
 * Kind 0 shows a progress dialog, kind 1 dismisses one, and kind 2 sets an input error. The
 * constructor chosen fixes the kind and the casts below.
 */
public final class DialogTask implements Runnable {

    public final int kind;

    public final Object context;

    public final Object payload;

    public DialogTask(Activity activity, DialogUtils.ProgressCallbacks callback) {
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
                final DialogUtils.ProgressCallbacks callback = (DialogUtils.ProgressCallbacks) this.payload;
                if (!activity.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ThemedContextWrapper(activity, R.style.AlertDialog));
                    builder.a.t = null;
                    builder.a.s = R.layout.dialog_enviando_servidor;
                    builder.a.d = builder.a.a.getText(R.string.por_favor_espere);
                    builder.a.m = false;
                    final AlertDialog progressDialog = builder.a();
                    progressDialog.show();
                    // The caller gets the dialog here and must hand it back through the kind 1
                    // constructor to close it.
                    callback.onDialogShown(progressDialog);
                }
                break;
            }
            case 1: {
                final Activity activity = (Activity) this.context;
                final AlertDialog progressDialog = (AlertDialog) this.payload;
                // Dismissal is skipped while the activity is finishing.
                if (!activity.isFinishing())
                    progressDialog.dismiss();
                break;
            }
            default: {
                final TextInputLayout textInputLayout = (TextInputLayout) this.context;
                final String message = (String) this.payload;
                // A null message clears the error.
                textInputLayout.setError(message);
                break;
            }
        }
    }
}
