/* Stand-in for the Tappx SDK public API (not served): ad loads answer no fill through the listener; views show nothing. */
package com.tappx.sdk.android;

/** Takes the consent answers; with no ads served there is nothing to apply them to. */
public class TappxPrivacyManager {
    public void grantPersonalInfoConsent() {
    }

    public void denyPersonalInfoConsent() {
    }

    public void setUSPrivacy(String usPrivacy) {
    }
}
