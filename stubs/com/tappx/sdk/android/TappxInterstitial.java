/* Stand-in for the Tappx SDK public API (not served): ad loads answer no fill through the listener; views show nothing. */
package com.tappx.sdk.android;

import android.content.Context;

public class TappxInterstitial {
    private TappxInterstitialListener listener;

    public TappxInterstitial(Context context, String appKey) {
    }

    public void setListener(TappxInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Fails at once with NO_FILL; the Tappx SDK requests an ad first.
     */
    public void loadAd() {
        if (listener != null) {
            listener.onInterstitialLoadFailed(this, TappxAdError.NO_FILL);
        }
    }

    /** Nothing is ever loaded. */
    public boolean isReady() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
        listener = null;
    }
}
