/* Stand-in for the Tappx SDK public API (not served): ad loads answer no fill through the listener; views show nothing. */
package com.tappx.sdk.android;

import android.content.Context;

public class Tappx {
    private static final TappxPrivacyManager privacyManager = new TappxPrivacyManager();

    public static TappxPrivacyManager getPrivacyManager(Context context) {
        return privacyManager;
    }

    public static String getVersion() {
        return "0";
    }
}
