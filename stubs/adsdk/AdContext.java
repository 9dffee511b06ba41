/* Stand-in for the AdColony-style ad SDK that app.ad.view, adsdk and ads name (not served): nothing is fetched, interstitial requests answer no fill. */
package adsdk;

import app.info.Manager;

/** The part of the ad context that MenuPrincipalActivity reads; app.ad.view.AdContext is the whole. */
public class AdContext {
    public Manager appOptions;
    private final AdLogger logger = new AdLogger();

    public Manager getAppOptions() {
        return appOptions;
    }

    public AdLogger getLogger() {
        return logger;
    }
}
