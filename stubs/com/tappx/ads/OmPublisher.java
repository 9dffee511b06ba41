/* Stand-in for an Open Measurement SDK type, renamed into com.tappx.ads, that only OmidAdSessionTracker names: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

import android.webkit.WebView;

public class OmPublisher {

    public static class AdSessionStatePublisher {
        public OmAdsession.AdEvents adEvents;
        public AdState adState;
        public long stateTimestamp;

        public WebView getWebView() {
            return null;
        }

        public void destroy() {
        }

        public enum AdState { AD_STATE_IDLE }
    }
}
