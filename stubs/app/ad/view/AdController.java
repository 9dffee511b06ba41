/* Stand-in for the AdColony-style ad SDK that app.ad.view, adsdk and ads name (not served): nothing is fetched, interstitial requests answer no fill. */
package app.ad.view;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AdController {
    public final Map<String, AdContainerLayout> containers = new HashMap<>();

    public void logError(String event, String id) {
        Log.e("AdController", event + " " + id);
    }
}
