/* Stand-in for the Tappx SDK public API (not served): ad loads answer no fill through the listener; views show nothing. */
package com.tappx.sdk.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** Nothing asks it to load, so it never calls its listener. */
public class TappxBanner extends View {
    public TappxBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(TappxBannerListener listener) {
    }

    public void destroy() {
    }
}
