/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

import android.content.Context;

public class WebAdView extends BaseWebAdView {
    public WebAdView(Context context) {
    }

    public interface UrlListener {
        void onNoFillAd();

        void onLoadFinished();
    }
}
