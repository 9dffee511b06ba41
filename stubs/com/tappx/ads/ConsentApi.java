/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

public class ConsentApi {
    public ConsentApi consentService;

    public void fetch(ConsentFetchListener listener, ConsentFetchErrorListener errorListener) {
    }

    public interface FetchCallback {
        void onConsent(String html, String disclaimer);

        void onSkipped();

        void onDenied();
    }
}
