/* Stand-in for the AdColony-style ad SDK that app.ad.view, adsdk and ads name (not served): nothing is fetched, interstitial requests answer no fill. */
package app.ad.view;

import android.os.Bundle;

import adsdk.AdThreads;

import java.util.concurrent.ExecutorService;

public class AdSessionUtil {
    public static final ExecutorService executor = AdThreads.executor;

    /** Configuration attempts are never limited. */
    public static boolean isRateLimited(int type, Bundle args) {
        return false;
    }

    public static void notifyRequestNotFilled(AdListener2 listener, String zoneId) {
        listener.onRequestNotFilled(new Zone(zoneId));
    }
}
