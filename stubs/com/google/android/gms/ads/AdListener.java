/* Stand-in for the Google Mobile Ads (AdMob) public API (not served): ad loads answer no fill through the caller's failure callback; views show nothing. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
