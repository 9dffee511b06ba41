/*
 * Static helpers that pause and resume a WebView.
 */
package com.tappx.ads;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebView;

public class WebViewCompat {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void resume(WebView webView) {
        webView.onResume();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void pause(WebView webView, boolean isActivityFinishing) {
        // When the activity is finishing, loading stops and the page is replaced with an empty URL
        // before the WebView pauses.
        if (isActivityFinishing) {
            webView.stopLoading();
            webView.loadUrl("");
        }

        webView.onPause();
    }

}
