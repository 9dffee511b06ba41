/* Stand-in for the Google Mobile Ads (AdMob) public API (not served): ad loads answer no fill through the caller's failure callback; views show nothing. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Fails inside this call; the real SDK answers later.
     */
    public void loadAd(AdRequest request) {
        if (listener != null) {
            listener.onAdFailedToLoad(new LoadAdError(LoadAdError.NO_FILL, "No fill."));
        }
    }
}
