/*
 * Runs a native ad inside an ad session. It tracks the ad's data, creates an inline controller to
 * load it, forwards view obstructions to that controller, and destroys it on request. The nested
 * factory lets the session layer create a loader for NativeAdInfo data.
 */
package com.tappx.ads;

import android.content.Context;
import android.view.View;

public final class NativeAdLoader extends AdSession<NativeAdInfo> {
    /**
     * Null until createView runs and again after destroyAdView, which is why it is checked before
     * each use.
     */
    private InlineAdController adView;

    public NativeAdLoader(AdLoaderConfig configService) {
        super(configService);
    }

    /**
     * A positive duration is returned in place of the default timeout. Zero or a negative value
     * falls back to the session default.
     */
    @Override
    public long getLoadTimeout(NativeAdInfo ad) {
        int duration = ad.getDuration();
        if (duration > 0) {
            // The int duration is returned as-is, with no unit conversion; for example, 15 gives a
            // timeout of 15.
            return duration;
        } else {
            return super.getLoadTimeout(ad);
        }
    }

    @Override
    public void createView(Context context, AdSession.AdSessionListener listener, NativeAdInfo data) {
        getTracker().track(data.getTrackingData());

        adView = new InlineAdController(context);
        adView.load(data, listener);
    }

    @Override
    public void addObstruction(View view, ObstructionReason purpose) {
        // The session is told first; the controller is told only if a view has been created.
        super.addObstruction(view, purpose);
        if (adView != null) {
            adView.addObstruction(view, purpose);
        }
    }

    @Override
    public void destroyAdView() {
        if (adView != null) {
            adView.destroy();
        }
        // Clearing the reference makes later obstruction calls skip the destroyed controller.
        adView = null;
    }

    public static final class NativeAdLoaderFactory implements AdSession.Factory<NativeAdInfo> {
        private final AdLoaderConfig service;

        public NativeAdLoaderFactory(AdLoaderConfig service) {
            this.service = service;
        }

        @Override
        public boolean supports(AdData data) {
            // Any other AdData type, such as SimpleAdInfo or VideoAdInfo, is rejected.
            return data instanceof NativeAdInfo;
        }

        @Override
        public AdSession<NativeAdInfo> create() {
            return new NativeAdLoader(this.service);
        }
    }
}
