/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

public class Analytics {

    public static class AnalyticsFactory {
        public AnalyticsFactory(RequestHeaders headers, SecureData.SecureProvider secure, Storage.StorageProvider storage,
                Browsers.BrowserProvider browsers, Tracking.TrackingProvider tracking, SdkState.SdkLock lock,
                Connectivity.ConnectivityProvider connectivity) {
        }
    }
}
