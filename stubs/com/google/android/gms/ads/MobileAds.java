/* Stand-in for the Google Mobile Ads (AdMob) public API (not served): ad loads answer no fill through the caller's failure callback; views show nothing. */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public class MobileAds {
    /** There are no adapters to start, so initialisation completes at once. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(Collections::emptyMap);
    }
}
