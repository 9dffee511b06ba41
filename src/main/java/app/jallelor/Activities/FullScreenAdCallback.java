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
        if (activity.mostrarPartidaTrasAnuncio) {
            JuegoActivity.abrirNuevaPartida(activity);
        }
    }

    /**
     * An ad that cannot be shown goes on as a dismissed one, so a pending new game still opens.
     */
    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        onAdDismissedFullScreenContent();
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Drops the reference once the ad is on screen.
        adCallback.activity.admobInterstitial = null;
    }
}
