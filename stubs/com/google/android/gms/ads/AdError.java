/* Stand-in for the Google Mobile Ads (AdMob) public API (not served): ad loads answer no fill through the caller's failure callback; views show nothing. */
package com.google.android.gms.ads;

public class AdError {
    /**
     * Code and message dropped.
     */
    public AdError(int code, String message) {
    }
}
