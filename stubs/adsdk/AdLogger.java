/* Stand-in for the AdColony-style ad SDK that app.ad.view, adsdk and ads name (not served): nothing is fetched, interstitial requests answer no fill. */
package adsdk;

import android.util.Log;

public class AdLogger {
    public void log(int type, int level, String message, boolean report) {
        Log.i("AdLogger", message);
    }
}
