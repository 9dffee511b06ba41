/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

public abstract class AdData {
    public TransitionStyle getTransition() {
        return null;
    }

    public int getMaxHeight() {
        return 0;
    }

    public int getMinWidth() {
        return 0;
    }

    public int getMaxWidth() {
        return 0;
    }

    public int getMinHeight() {
        return 0;
    }

    public int getOrientation() {
        return 0;
    }

    public int getWebTimeout() {
        return 0;
    }

    public Object getTrackingData() {
        return null;
    }
}
