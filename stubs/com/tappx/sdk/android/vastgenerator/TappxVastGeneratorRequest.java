/* Stand-in for the Tappx SDK public API (not served): ad loads answer no fill through the listener; views show nothing. */
package com.tappx.sdk.android.vastgenerator;

public class TappxVastGeneratorRequest {
    public String getHostUrl() {
        return "";
    }
}
