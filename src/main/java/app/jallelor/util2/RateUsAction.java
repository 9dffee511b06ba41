/*
 * Dialog actions for the high-rating path. Confirming reports acceptance and opens the app's page
 * in the Google Play Store app. Declining reports that the rating dialog was closed.
 */
package app.jallelor.util2;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;


public class RateUsAction implements UiHelper.DialogListener {

    public final UiHelper.RateDialogListener ratingListener;

    public final Activity activity;

    public RateUsAction(UiHelper.RateDialogListener ratingListener, Activity activity) {
        this.ratingListener = ratingListener;
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Acceptance is reported before the launch, so it counts even when no store app is
        // present.
        ratingListener.onRateAccepted();
        try {
            // setPackage limits the intent to the store app's package. If it is missing, the
            // ActivityNotFoundException is caught and nothing else happens.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id="
                            + activity.getApplicationContext().getPackageName()))
                    .setPackage("com.android.vending"));
        } catch (ActivityNotFoundException ignore) {}
    }

    @Override
    public void onDecline() {
        ratingListener.onRateDialogClosed();
    }
}
