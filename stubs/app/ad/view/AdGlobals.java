/* Stand-in for the AdColony-style ad SDK that app.ad.view, adsdk and ads name (not served): nothing is fetched, interstitial requests answer no fill. */
package app.ad.view;

import android.content.Context;

import app.info.Manager;

public class AdGlobals {
    public static boolean configured;
    public static boolean configureCalled;
    private static final AdContext context = new AdContext();

    public static AdContext get() {
        return context;
    }

    public static AdContext getContext() {
        return context;
    }

    public static AdContext getController() {
        return context;
    }

    public static boolean isInitialized() {
        return configured;
    }

    public static boolean isConfigured() {
        return configured;
    }

    /** Keeps the options and the app's files folder; nothing is fetched. */
    public static void configure(Context appContext, Manager options, boolean reconfigure) {
        context.appOptions = options;
        context.fileStore = new FileStore(appContext.getFilesDir().getPath());
        configured = true;
    }
}
