/* Stand-in for a Google Mobile Ads SDK internal type (not served) that only the library fragments name: empty, enough to compile. */
package com.google.android.gms.internal.ads;

import android.webkit.WebView;

public class sb {
    public sb(Object partner, WebView webView, Object omidJsScriptContent,
            Object verificationScriptResources, String contentUrl, String customReferenceData, Object contextType) {
    }
}
