/*
 * Chooses WebAdView when FormatChecker accepts the html, and LegacyWebAdView otherwise.
 */
package com.tappx.ads;

import android.content.Context;

public class RendererFactory {

    public static BaseWebAdView create(Context context, String html) {
        if (FormatChecker.matches(html)) {
            return new WebAdView(context);
        } else {
            return new LegacyWebAdView(context);
        }
    }

}
