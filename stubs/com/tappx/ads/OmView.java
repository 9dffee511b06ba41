/* Stand-in for an Open Measurement SDK type, renamed into com.tappx.ads, that only OmidAdSessionTracker names: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

import android.view.View;

import java.lang.ref.WeakReference;

public class OmView {

    public static class ViewReference extends WeakReference<View> {
        public ViewReference(View view, int kind) {
            super(view);
        }
    }
}
