/*
 * Loads a NativeAdInfo ad into an AdPresenter as one AdContent implementation, and the nested
 * Factory creates such a loader for data that is a NativeAdInfo. load records the ad, hands its
 * tracking data to the ad tracker, then starts a new presenter with this loader as the callback.
 * pause and resume forward to that presenter and do nothing before load has run.
 */
package com.tappx.ads;

import android.content.Context;

public class BannerLoader extends AdContent<NativeAdInfo> {
    private NativeAdInfo requestedAd;
    private AdPresenter bannerView;

    public BannerLoader(AdLoaderConfig options) {
        super(options);
    }

    @Override
    public long getTimeout(NativeAdInfo data) {
        // A positive web timeout from the ad wins; zero or a negative value falls back to
        // AdConstants.defaultLoadTimeoutMillis.
        int timeoutWeb = data.getWebTimeout();
        if (timeoutWeb > 0) {
            return timeoutWeb;
        }
        return AdConstants.defaultLoadTimeoutMillis;
    }

    @Override
    public void load(Context context, AdContent.AdContentState state, NativeAdInfo data) {
        this.requestedAd = data;
        getAdTracker().setTrackingData(data.getTrackingData());
        this.bannerView = new AdPresenter(context);
        this.bannerView.start(data, state, this);
    }

    @Override
    public void pause() {
        AdPresenter adPresenter = this.bannerView;
        if (adPresenter != null) {
            adPresenter.pause();
        }
    }

    @Override
    public void resume() {
        AdPresenter adPresenter = this.bannerView;
        if (adPresenter != null) {
            adPresenter.resume();
        }
    }

    public static class Factory implements AdContent.AdLoaderFactory<NativeAdInfo> {
        private final AdLoaderConfig config;

        public Factory(AdLoaderConfig config) {
            this.config = config;
        }

        @Override
        public AdContent<NativeAdInfo> create() {
            return new BannerLoader(this.config);
        }

        @Override
        public boolean canHandle(AdData data) {
            // Selection is by runtime type only, so null data or any other AdData subtype returns
            // false.
            return data instanceof NativeAdInfo;
        }
    }
}
