/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

public class SquareNames extends DialogUtils {
    public SquareNames(AnalyticsTracker tracker, Analytics.AnalyticsFactory analytics, ViewUpdater.Factory viewUpdater,
            ConfigRequest.Factory configRequest, Networking.NetworkDelegate network) {
    }
}
