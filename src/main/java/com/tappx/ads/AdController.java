package com.tappx.ads;

import android.content.Context;

public interface AdController {

    /**
     * Loads the given {@link AdContent}
     *
     * @param state State of the ad
     * @param ad {@link AdContent} to load
     * @param listener Action passed along with the content
     */
    void loadContent(AdContent.AdState state, AdContent ad, Runnable listener);

    /**
     * Loads an ad from the given URL
     *
     * @param url URL of site to be loaded
     */
    void loadUrl(String url);

    /**
     * Loads the ad
     */
    void loadAd();

    /**
     * Shows the ad
     */
    void show();

    /**
     * Destroys the ad
     */
    void destroy();

    class AdControllerFactory {

        // Falls back to a no-op controller when the web controller cannot be created
        public static AdController create(Context context) {
            // Catches Throwable rather than Exception, so errors raised while building the web
            // controller also end in the fallback instead of reaching the caller.
            try {
                return new WebAdController(context);
            } catch (Throwable err) {
                ErrorLogger.log(TextResolver.resolve("krJOYpdJwB0z9kroej+tvgvunIIlLf/GdGehIr+r2OSbd/1jAuDbW6Z7w8Rb+zP0p97z+Ss5rCSYnT4eKWDNHxv5azbxwwxG3XGQe+SC2+3s6Z9kUQ084l1qIWDEae3FGWLeg8k8luby4GoV6Q0RRg"));
                // The caller always gets a non-null controller, even when creation fails.
                return new NoOpAdController();
            }
        }
    }

}
