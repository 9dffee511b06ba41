/* Stand-in for an Open Measurement SDK type, renamed into com.tappx.ads, that only OmidAdSessionTracker names: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

public class OmSdk {

    public static class Activation {
        public static final Activation instance = new Activation();

        /** The measurement SDK is never activated here. */
        public boolean isActive() {
            return false;
        }
    }
}
