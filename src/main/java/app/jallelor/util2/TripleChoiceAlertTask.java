/*
 * Builds and shows a three-button alert when run, themed with R.style.AlertDialog, with every
 * button wired to a DrawOfferClickListener around the same DrawOfferDialogListener. The
 * constructor stores the title, message and button texts, and run reads them each time it builds a
 * dialog. Unlike the other alert tasks here, this dialog is left cancelable.
 */
package app.jallelor.util2;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import app.jallelor.R;

/**
 * Three-button alert. All buttons report to one DrawOfferDialogListener with index 0, 1 or 2 in button
 * order, so the text arguments must follow the order the listener expects.
 */
public final class TripleChoiceAlertTask implements Runnable {
    public final Activity activity;
    public final String title;
    public final String message;
    public final String firstButtonText;
    public final UiHelper.DrawOfferDialogListener listener;
    public final String secondButtonText;
    public final String thirdButtonText;

    @Override
    public final void run() {
        // No dialog is built for a finishing activity, since showing one there fails to attach to
        // a window.
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialog));

            builder.setTitle(title);
            builder.setMessage(message);

            DrawOfferClickListener positiveListener = new DrawOfferClickListener(listener, 0);
            builder.setPositiveButton(firstButtonText, positiveListener);

            DrawOfferClickListener negativeListener = new DrawOfferClickListener(listener, 1);
            builder.setNegativeButton(secondButtonText, negativeListener);

            // The neutral button gets index 2. Android may place it apart from the other two, but
            // its index follows argument order, not screen position.
            DrawOfferClickListener neutralListener = new DrawOfferClickListener(listener, 2);
            builder.setNeutralButton(thirdButtonText, neutralListener);
            // setCancelable is never called, so a back press can close the dialog without any of
            // indexes 0, 1 or 2 reaching the listener.
            builder.show();
        }
    }

    public TripleChoiceAlertTask(Activity activity, String title, String message, String firstButtonText, UiHelper.DrawOfferDialogListener listener, String secondButtonText, String thirdButtonText) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.firstButtonText = firstButtonText;
        this.listener = listener;
        this.secondButtonText = secondButtonText;
        this.thirdButtonText = thirdButtonText;
    }
}
