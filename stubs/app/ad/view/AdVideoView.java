/* Stand-in for the AdColony-style ad SDK that app.ad.view, adsdk and ads name (not served): nothing is fetched, interstitial requests answer no fill. */
package app.ad.view;

import android.media.MediaPlayer;

public class AdVideoView {
    public MediaPlayer player;
    public boolean ready;

    public static boolean isValid(AdVideoView view, AdEvent message) {
        return false;
    }
}
