/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

public class NoOpAdController implements AdController {
    @Override
    public void loadContent(AdContent.AdState state, AdContent ad, Runnable listener) {
    }

    @Override
    public void loadUrl(String url) {
    }

    @Override
    public void loadAd() {
    }

    @Override
    public void show() {
    }

    @Override
    public void destroy() {
    }
}
