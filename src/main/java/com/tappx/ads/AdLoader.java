/*
 * Declares a loader that reports to its listener either a loaded Ad or one of three failure kinds.
 */
package com.tappx.ads;

public interface AdLoader {
    void load(Listener adLoaderListener);

    interface Listener {
        void onLoaded(Ad ad);
        void onFailed(AdLoader.Listener.LoadError error);

        enum LoadError {
            NOT_SUPPORTED,
            UNAVAILABLE,
            UNKNOWN
        }
    }
}
