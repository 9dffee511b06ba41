/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

public class Partners {

    /** The partner value the session tracker passes to Open Measurement. */
    public static class SdkInfo extends OmAdsession.Partner {
        public SdkInfo(String name, String version) {
        }
    }
}
