/* Stand-in for the AdColony-style ad SDK that app.ad.view, adsdk and ads name (not served): nothing is fetched, interstitial requests answer no fill. */
package app.ad.view;

import java.util.HashMap;
import java.util.Map;

public class SessionInfo {
    public final Map<String, Object> params = new HashMap<>();
}
