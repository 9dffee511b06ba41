/* Stand-in for the Tappx SDK public API (not served): ad loads answer no fill through the listener; views show nothing. */
package com.tappx.sdk.android.vastgenerator;

import com.tappx.sdk.android.TappxAdError;

public interface InstreamAdUrlCallback {
    void onInstreamAdUrlLoaded(String url);

    void onInstreamAdLoadFailed(TappxAdError error);
}
