/*
 * Manages two ad sessions at once: a pending one that is still loading and a shown one that is on
 * screen. load gives the data to the first handler that accepts it, destroys any pending session,
 * and starts a new one with its own ImpressionListener. When that listener reports onShown, its
 * session moves from pending to shown, the previously shown ad is released, and the host listener
 * is told. Each listener compares itself with the current pending or shown holder, so callbacks
 * from sessions that were replaced are ignored.
 */
package com.tappx.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.lang.ref.WeakReference;
import java.util.List;

import core.AdViewBase;

public class AdViewController extends AdViewBase implements AdViewHost {

    private final List<AdSession.Handler> handlers;
    private Listener listener;
    private AdSession pendingAd;
    private ImpressionListener pendingHolder;
    private AdSession shownAd;
    private ImpressionListener shownHolder;

    public AdViewController(List<AdSession.Handler> handlers) {
        this.handlers = handlers;
    }


    @Override
    public boolean load(Context context, AdData data) {
        // Handlers are tried in list order, and only the first one that accepts the data is used;
        // false means no handler matched.
        for (AdSession.Handler handler : handlers) {
            if (!handler.handles(data)) continue;

            // A still pending ad is destroyed before it is replaced.
            cancel();
            pendingAd = handler.create();
            pendingHolder = createHolder(pendingAd);

            pendingAd.load(context, pendingHolder, data);

            return true;
        }

        return false;
    }

    @Override
    public void cancel() {
        if (pendingAd == null) return;

        pendingAd.destroy();
        pendingAd = null;
        pendingHolder = null;
    }

    @Override
    public void bind(View view, ObstructionReason reason) {
        if (shownAd == null) return;

        shownAd.bind(view, reason);
    }

    @Override
    public void release() {
        if (shownAd == null) return;

        // The view is held weakly, so it may already have been collected, in which case removal
        // from its parent is skipped.
        View shownView = shownHolder.viewRef != null
                ? shownHolder.viewRef.get() : null;
        if (shownView != null) removeFromParent(shownView);

        AdSession ad = shownAd;
        ad.destroy();
        shownAd = null;
        shownHolder = null;
    }

    @Override
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onError(AdErrorCode code) {
        if (listener == null) return;

        listener.onError(code);
    }

    //
    // Internal methods
    //

    private ImpressionListener createHolder(AdSession ad) {
        return new ImpressionListener(ad);
    }

    private void removeFromParent(View view) {
        ViewParent parent = view.getParent();
        if (!(parent instanceof ViewGroup)) return;

        ViewGroup parentGroup = (ViewGroup) parent;
        parentGroup.removeView(view);
    }

    //
    // Inner classes
    //

    public final class ImpressionListener implements AdSession.AdSessionListener {

        public final AdSession ad;
        public WeakReference<View> viewRef;

        ImpressionListener(AdSession ad) {
            this.ad = ad;
        }

        @Override
        public void onShown(View view) {
            // Only the session that is still pending may become the shown one; a session that a
            // later load replaced is ignored here.
            if (this != pendingHolder) return;

            clearState();
            pendingAd = null;
            pendingHolder = null;

            // release runs before this holder is stored as shown, so it tears down the ad shown
            // before this one, not this one.
            release();

            viewRef = new WeakReference<View>(view);
            shownHolder = this;
            shownAd = ad;

            listener.onShown(getAdRequest(), view);
        }

        @Override
        public void onClicked() {
            // Clicks from an ad that is no longer the shown one are dropped.
            if (isStale()) return;

            listener.onClicked(getAdRequest());
        }

        @Override
        public void onError(AdErrorCode code) {
            // Errors count only while this session is still the pending one.
            if (this != pendingHolder) return;

            handleError();
        }

        @Override
        public void onClosed() {
            if (isStale()) return;

            listener.onClosed(getAdRequest());
        }

        @Override
        public void onImpression() {
            if (isStale()) return;

            listener.onImpression(getAdRequest());
        }

        @Override
        public void onDetached() {
            isStale();
        }

        /**
         * Identity check against shownHolder: true once another ad has been shown or release has
         * cleared the slot.
         */
        public final boolean isStale() {
            return this != shownHolder;
        }

        public AdData getAdRequest() {
            return ad.getData();
        }

    }

}
