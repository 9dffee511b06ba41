/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

import android.content.Context;

public abstract class AdContent<T extends AdData> {
    private final BaseAdTracker tracker = new BaseAdTracker();

    public AdContent(AdLoaderConfig config) {
    }

    public abstract long getTimeout(T data);

    public abstract void load(Context context, AdContentState state, T data);

    public abstract void pause();

    public abstract void resume();

    public BaseAdTracker getAdTracker() {
        return tracker;
    }

    public enum AdState {
    }

    public interface AdContentState {
        void onLoaded(AdContent content);

        void onError(AdErrorCode code);

        void onShown();

        void onClicked();

        void onClosed();
    }

    public interface AdLoaderFactory<T extends AdData> {
        AdContent<T> create();

        boolean canHandle(AdData data);
    }
}
