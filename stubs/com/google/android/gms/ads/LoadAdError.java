/* Stand-in for the Google Mobile Ads (AdMob) public API (not served): ad loads answer no fill through the caller's failure callback; views show nothing. */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** Error code of a request that got no ad. */
    public static final int NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
