/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

import android.view.View;

public abstract class BaseWebAdView {
    public void setListener(AdViewListener listener) {
    }

    public void load(AdViewPlacement placement, String html, Object extras) {
    }

    public void addFriendlyObstruction(View view, ObstructionReason reason) {
    }

    public void destroy() {
    }

    public interface AdViewListener {
        void onLoaded(View view);

        void onLoadFailed();

        void onClicked();

        void onExpanded();

        void onCollapsed();

        void onVisibilityChanged(boolean visible);
    }
}
