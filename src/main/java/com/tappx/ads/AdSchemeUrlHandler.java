/*
 * Catches URLs whose scheme is tappx, compared case-insensitively, and forwards the noFillAd and
 * loadFinished hosts to the listener.
 */
package com.tappx.ads;

import android.net.Uri;

public class AdSchemeUrlHandler {

    public boolean handleUrl(String url, WebAdView.UrlListener callback) {
        Uri uri = Uri.parse(url);
        if (!"tappx".equalsIgnoreCase(uri.getScheme())) {
            return false;
        }

        String host = uri.getHost();
        if ("noFillAd".equalsIgnoreCase(host)) {
            callback.onNoFillAd();
        } else if ("loadFinished".equalsIgnoreCase(host)) {
            callback.onLoadFinished();
        }

        // Any tappx URL counts as handled, even one whose unknown host fires no callback.
        return true;
    }

}
