/* Stand-in for the Tappx SDK public API (not served): ad loads answer no fill through the listener; views show nothing. */
package com.tappx.sdk.android;

public interface TappxInterstitialListener {
    void onInterstitialLoaded(TappxInterstitial ad);

    void onInterstitialLoadFailed(TappxInterstitial ad, TappxAdError error);

    void onInterstitialShown(TappxInterstitial ad);

    void onInterstitialClicked(TappxInterstitial ad);

    void onInterstitialDismissed(TappxInterstitial ad);
}
