/*
 * Dialog actions for the low-rating path. Confirming opens an email app with a prefilled subject
 * and body, and declining reports that the rating dialog was closed.
 */
package app.jallelor.util2;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import app.jallelor.R;

public class FeedbackEmailAction implements UiHelper.DialogListener {

    public final UiHelper.RateDialogListener ratingListener;

    public final Activity activity;

    public FeedbackEmailAction(UiHelper.RateDialogListener ratingListener, Activity activity) {
        this.ratingListener = ratingListener;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // ACTION_SENDTO with a mailto URI limits the choice to apps that handle email addresses.
        // The subject and body are URL-encoded so spaces and symbols survive in the URI.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse(new StringBuilder("mailto:feedback@mail.example?subject=")
                .append(Uri.encode(activity.getString(R.string.app_name) + " App"))
                .append("&body=")
                .append(Uri.encode(activity.getString(R.string.send_email_text)))
                .toString()));
        // A null result means no app can take the intent. In that case an error dialog appears
        // instead of startActivity throwing.
        if (emailIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(emailIntent);
        } else {
            UiHelper.showAlertDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.email_error), activity.getString(R.string.ok_button));
        }
    }

    @Override
    public void onDecline() {
        ratingListener.onRateDialogClosed();
    }
}
