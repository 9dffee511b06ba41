/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

import android.content.Context;
import android.view.View;

public abstract class AdSession<T extends AdData> {
    private final BaseAdTracker tracker = new BaseAdTracker();
    private AdData data;

    public AdSession(AdLoaderConfig config) {
    }

    public long getLoadTimeout(T data) {
        return AdConstants.defaultLoadTimeoutMillis;
    }

    public abstract void createView(Context context, AdSessionListener listener, T data);

    public abstract void destroyAdView();

    public void addObstruction(View view, ObstructionReason reason) {
    }

    public BaseAdTracker getTracker() {
        return tracker;
    }

    @SuppressWarnings("unchecked")
    public void load(Context context, AdSessionListener listener, AdData data) {
        this.data = data;
        createView(context, listener, (T) data);
    }

    public void bind(View view, ObstructionReason reason) {
        addObstruction(view, reason);
    }

    public void destroy() {
        destroyAdView();
    }

    public AdData getData() {
        return data;
    }

    /** Two vocabularies: the onAd... names fall back on the plain ones. */
    public interface AdSessionListener {
        void onShown(View view);

        void onClicked();

        void onError(AdErrorCode code);

        void onClosed();

        void onImpression();

        void onDetached();

        default void onAdLoaded(View view) {
            onShown(view);
        }

        default void onAdClicked() {
            onClicked();
        }

        default void onAdLoadFailed(AdErrorCode code) {
            onError(code);
        }

        default void onAdExpanded() {
        }

        default void onAdCollapsed() {
        }
    }

    public interface Handler {
        AdSession create();

        boolean handles(AdData data);
    }

    public interface Factory<T extends AdData> {
        AdSession<T> create();

        boolean supports(AdData data);
    }
}
