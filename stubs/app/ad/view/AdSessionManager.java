/* Stand-in for the AdColony-style ad SDK that app.ad.view, adsdk and ads name (not served): nothing is fetched, interstitial requests answer no fill. */
package app.ad.view;

public class AdSessionManager {
    private static final AdSessionManager instance = new AdSessionManager();
    public OdtData odt;

    public static AdSessionManager get() {
        return instance;
    }

    /** Answers at once with the data held, if any. */
    public void addCallback(Callback callback, long timeout) {
        callback.onResult(odt);
    }
}
