/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

public class AdRequestOptions {
    public AdRequestOptions setWidth(int width) {
        return this;
    }

    public AdRequestOptions setHeight(int height) {
        return this;
    }

    public AdRequestOptions setMaxHeight(int maxHeight) {
        return this;
    }

    public AdRequestOptions setMinWidth(int minWidth) {
        return this;
    }

    public AdRequestOptions setMaxWidth(int maxWidth) {
        return this;
    }

    public AdRequestOptions setMinHeight(int minHeight) {
        return this;
    }

    public AdRequestOptions setOrientation(Orientation orientation) {
        return this;
    }

    public AdRequestOptions setTransition(TransitionType transition) {
        return this;
    }
}
