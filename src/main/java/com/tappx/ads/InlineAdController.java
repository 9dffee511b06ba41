/*
 * load must run before anything else does useful work: it stores the session listener, creates the
 * renderer through RendererFactory, attaches the internal callback, starts loading, and then
 * converts the ad's dp size to pixels for the current display. The callback reads the listener,
 * width and height fields at the moment the renderer reports back, so a loaded view gets layout
 * params from whatever those fields hold then. destroy and addObstruction are no-ops until load
 * has created a view.
 */
package com.tappx.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Drives one inline BaseWebAdView, forwards its events to the session listener and sizes the view from
 * the ad's dp dimensions.
 */
public class InlineAdController {
    /**
     * Visibility changes are dropped, and every load failure maps to AdErrorCode.UNSPECIFIED
     * because onLoadFailed carries no detail to translate.
     */
    private BaseWebAdView.AdViewListener callback = new BaseWebAdView.AdViewListener() {
        @Override
        public void onVisibilityChanged(boolean visible) {
        }

        @Override
        public void onExpanded() {
            InlineAdController.this.listener.onAdExpanded();
        }

        @Override
        public void onLoaded(View view) {
            view.setLayoutParams(new ViewGroup.LayoutParams(InlineAdController.this.width, InlineAdController.this.height));
            InlineAdController.this.listener.onAdLoaded(view);
        }

        @Override
        public void onCollapsed() {
            InlineAdController.this.listener.onAdCollapsed();
        }

        @Override
        public void onLoadFailed() {
            InlineAdController.this.listener.onAdLoadFailed(AdErrorCode.UNSPECIFIED);
        }

        @Override
        public void onClicked() {
            InlineAdController.this.listener.onAdClicked();
        }
    };
    private final Context context;
    private int height;
    private BaseWebAdView adView;
    private AdSession.AdSessionListener listener;
    private int width;

    public InlineAdController(Context context) {
        this.context = context;
    }

    public void destroy() {
        BaseWebAdView currentView = this.adView;
        if (currentView != null) {
            currentView.destroy();
        }
    }

    public void addObstruction(View view, ObstructionReason reason) {
        BaseWebAdView currentView = this.adView;
        if (currentView != null) {
            currentView.addFriendlyObstruction(view, reason);
        }
    }

    public void load(NativeAdInfo adInfo, AdSession.AdSessionListener listener) {
        this.listener = listener;
        // The same ad id string both selects the renderer and is loaded into it as the markup,
        // with no base URL.
        String html = adInfo.getAdId();
        this.adView = RendererFactory.create(this.context, html);
        this.adView.setListener(this.callback);
        this.adView.load(AdViewPlacement.INLINE, html, null);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        int widthDp = adInfo.getWidth();
        int heightDp = adInfo.getHeight();
        // convert the ad size from dp to pixels
        this.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, displayMetrics);
        // Casting truncates the fraction: 50 dp at density 2.75 is 137.5 and is stored as 137 px,
        // while 320 dp at that density gives exactly 880.
        this.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp, displayMetrics);
    }
}
