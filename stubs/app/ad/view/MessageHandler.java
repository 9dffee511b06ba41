/* Stand-in for the AdColony-style ad SDK that app.ad.view, adsdk and ads name (not served): nothing is fetched, interstitial requests answer no fill. */
package app.ad.view;

/** Handlers override one of the two names; each falls back on the other. */
public interface MessageHandler {
    default void handleMessage(AdEvent message) {
        handle(message);
    }

    default void handle(AdEvent message) {
        handleMessage(message);
    }
}
