package app.jallelor.util2;

import android.app.Activity;

import androidx.appcompat.app.AlertController;

import app.jallelor.R;
import app.jallelor.callbacks.DialogClickHandler;

/**
 * Works like SimpleAlertTask, except that the single button reports to the caller's Callback
 * through DialogClickHandler.
 */
public final class ConfirmAlertTask implements Runnable {
    public final Activity activity;
    public final String title;
    public final String message;
    public final String buttonText;
    public final UiHelper.Callback listener;

    @Override
    public final void run() {
        Activity activity = this.activity;
        String str = this.title;
        String str2 = this.message;
        String str3 = this.buttonText;
        UiHelper.Callback listener = this.listener;

        // If the activity is finishing, no dialog is shown and the callback is never called.
        if (!activity.isFinishing()) {
            androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(new l.c_2(activity, R.style.AlertDialog));

            AlertController.b_2 p = builder.a;
            p.d = str;
            p.f = str2;

            DialogClickHandler listener2 = new DialogClickHandler(listener);
            p.g = str3;
            p.h = listener2;
            p.m = false;
            builder.e();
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
