/* Stand-in for the AdColony-style ad SDK that app.ad.view, adsdk and ads name (not served): nothing is fetched, interstitial requests answer no fill. */
package app.ad.view;

import app.info.Manager;

import adsdk.AdThreads;

import java.util.HashMap;
import java.util.Map;

public class AdContext extends adsdk.AdContext {
    public static String launchUrl;
    public Manager manager;
    public AdContainerLayout currentContainer;
    public boolean configured;
    public boolean installPending;
    public boolean updatePending;
    public boolean waitForOdt;
    public long odtTimeout;
    public boolean paused;
    public boolean stopped;
    public Interstitial interstitial;
    public FileStore fileStore;
    public final AdThreads threads = new AdThreads();
    public final Map<String, Zone> zones = new HashMap<>();
    private final AdController controller = new AdController();
    private final AdState state = new AdState();

    public AdController getController() {
        return controller;
    }

    public AdState getState() {
        return state;
    }

    public FileStore getFileStore() {
        return fileStore;
    }
}
