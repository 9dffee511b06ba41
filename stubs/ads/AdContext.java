/* Stand-in for the AdColony-style ad SDK that app.ad.view, adsdk and ads name (not served): nothing is fetched, interstitial requests answer no fill. */
package ads;

import android.os.Bundle;

public class AdContext {
    /** Requests are never throttled. */
    public static boolean isThrottled(int type, Bundle args) {
        return false;
    }
}
