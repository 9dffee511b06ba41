package app.jallelor.util2;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertController;

import app.jallelor.R;

/**
 * Shows a one-button alert when run. The button gets the shared DismissClickListener and no
 * callback from the caller.
 */
public final class SimpleAlertTask implements Runnable {
    public final Activity activity;
    public final String title;
    public final String message;
    public final String buttonText;

    @Override
    public final void run() {
        Activity activity = this.activity;
        String str = this.title;
        String str2 = this.message;
        String str3 = this.buttonText;

        // Nothing is shown if the activity is already finishing.
        if (!activity.isFinishing()) {
            androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(new l.c_2(activity, R.style.AlertDialog));

            AlertController.b_2 p = builder.a;
            p.d = str;
            p.f = str2;

            DialogInterface.OnClickListener okListener = DismissClickListener.INSTANCE;
            p.g = str3;
            p.h = okListener;
            p.m = false;
            builder.e();
        }
    }

    public SimpleAlertTask(Activity activity, String title, String message, String buttonText) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.buttonText = buttonText;
    }
}
