package app.jallelor.util2;

import android.app.Activity;

import androidx.appcompat.app.AlertController;

import app.jallelor.R;

/**
 * Two-button alert. Both buttons report to one DialogListener, told apart by index: 0 for the
 * first button and 1 for the second.
 */
public final class ChoiceAlertTask implements Runnable {
    public final Activity activity;
    public final String title;
    public final String message;
    public final String firstButtonText;
    public final UiHelper.DialogListener listener;
    public final String secondButtonText;

    @Override
    public final void run() {
        Activity activity = this.activity;
        String str = this.title;
        String str2 = this.message;
        String str3 = this.firstButtonText;
        UiHelper.DialogListener listener = this.listener;
        String str4 = this.secondButtonText;

        // If the activity is finishing, nothing is shown and the listener is never called.
        if (!activity.isFinishing()) {
            androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(new l.c_2(activity, R.style.AlertDialog));

            AlertController.b_2 p = builder.a;
            p.d = str;
            p.f = str2;

            DialogActionListener positiveListener = new DialogActionListener(listener, 0);
            p.g = str3;
            p.h = positiveListener;

            DialogActionListener negativeListener = new DialogActionListener(listener, 1);
            p.i = str4;
            p.j = negativeListener;
            p.m = false;
            builder.e();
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
