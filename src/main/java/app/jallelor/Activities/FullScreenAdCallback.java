package app.jallelor.Activities;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Forwards full-screen ad events to the JuegoActivity held by adCallback.
 */
public class FullScreenAdCallback extends FullScreenContentCallback {
    public final JuegoActivity.AdCallback adCallback;

    public FullScreenAdCallback(JuegoActivity.AdCallback adCallback) {
        this.adCallback = adCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        JuegoActivity activity = adCallback.activity;
        // The game continues only if the activity flagged work pending after the ad.
        if (activity.pendienteTrasAnuncio) {
            JuegoActivity.continuarTrasAnuncio(activity);
        }
    }

    /**
     * Failure does nothing here. anuncio is kept and no pending continuation runs.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Drops the reference once the ad is on screen.
        adCallback.activity.anuncio = null;
    }
}
