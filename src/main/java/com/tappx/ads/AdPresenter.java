/*
 * Copies a NativeAdInfo's size limits, orientation and mapped transition into AdRequestOptions,
 * renders the ad with a new NativeAdRenderer, and relays the renderer's callbacks to an
 * AdContent.AdContentState. start stores the request, listener and host in fields that the inner
 * listener reads when events arrive. The inner listener is attached to the renderer only inside
 * start, so no event can reach it before those fields are set. pause, resume and cancel act on the
 * current renderer and do nothing once cancel has cleared it.
 */
package com.tappx.ads;

import android.content.Context;

/**
 * Renders one native ad through NativeAdRenderer and forwards the renderer's events to the listener
 * given to start.
 */
public class AdPresenter {
    private NativeAdRenderer loader;
    private final Context context;
    private NativeAdInfo request;
    private AdContent.AdContentState listener;
    private AdContent host;

    private InternalListener loaderListener = new InternalListener();

    public AdPresenter(Context context) {
        this.context = context;
    }

    /**
     * Maps the request's integer orientation: 1 gives PORTRAIT, 2 gives LANDSCAPE, and any other
     * value, for example 0 or 3, falls back to ANY.
     */
    private Orientation toOrientation(int nativeAdInfoOrientation) {
        switch (nativeAdInfoOrientation) {
            case 1:
                return Orientation.PORTRAIT;
            case 2:
                return Orientation.LANDSCAPE;
            default:
                return Orientation.ANY;
        }
    }

    public void cancel() {
        if (loader != null) {
            loader.cancel();
        }
        // Clearing the field turns later pause, resume and cancel calls into no-ops until start
        // creates a new renderer.
        loader = null;
    }

    public void start(NativeAdInfo request, AdContent.AdContentState listener, AdContent host) {
        this.request = request;
        this.listener = listener;
        this.host = host;
        // Each start creates a new renderer and hands it the one shared InternalListener, whose
        // callbacks read the fields set just above.
        loader = new NativeAdRenderer();
        loader.setListener(loaderListener);

        TransitionType transition = TransitionMapper.mapTransition(request.getTransition());

        AdRequestOptions options = new AdRequestOptions()
                .setWidth(request.getWidth())
                .setHeight(request.getHeight())
                .setMaxHeight(request.getMaxHeight())
                .setMinWidth(request.getMinWidth())
                .setMaxWidth(request.getMaxWidth())
                .setMinHeight(request.getMinHeight())
                .setOrientation(this.toOrientation(request.getOrientation()))
                .setTransition(transition);

        loader.render(context, request.getAdId(), options);
    }

    public void pause() {
        if (loader != null) {
            loader.pause();
        }
    }

    public void resume() {
        if (loader != null) {
            loader.resume();
        }
    }


    private class InternalListener implements RenderEvents.Listener {
        @Override
        public void onFailed() {
            // Every render failure becomes INTERNAL_ERROR, because the renderer's callback carries
            // no detail to map.
            listener.onError(AdErrorCode.INTERNAL_ERROR);
        }

        @Override
        public void onShown() {
            listener.onShown();
        }

        @Override
        public void onClicked() {
            listener.onClicked();
        }

        @Override
        public void onClosed() {
            listener.onClosed();
        }

        @Override
        public void onLoaded() {
            // The loaded callback passes the host stored by start, not anything supplied by the
            // renderer.
            listener.onLoaded(host);
        }
    }
}
