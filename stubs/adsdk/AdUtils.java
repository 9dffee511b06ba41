/* Stand-in for the AdColony-style ad SDK that app.ad.view, adsdk and ads name (not served): nothing is fetched, interstitial requests answer no fill. */
package adsdk;

import java.util.concurrent.ExecutorService;

public class AdUtils {
    public static final ExecutorService executor = AdThreads.executor;
}
