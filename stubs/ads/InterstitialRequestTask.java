/* Stand-in for the AdColony-style ad SDK that app.ad.view, adsdk and ads name (not served): nothing is fetched, interstitial requests answer no fill. */
package ads;

import app.ad.view.AdListener2;
import app.ad.view.AdSessionUtil;

public class InterstitialRequestTask implements Runnable {
    private final AdListener2 listener;
    private final String zoneId;

    public InterstitialRequestTask(AdListener2 listener, String zoneId) {
        this.listener = listener;
        this.zoneId = zoneId;
    }

    @Override
    public void run() {
        AdSessionUtil.notifyRequestNotFilled(listener, zoneId);
    }
}
