/* Stand-in for an Open Measurement SDK type, renamed into com.tappx.ads, that only OmidAdSessionTracker names: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class OmWalker {

    public static class TreeWalker {
        public static final TreeWalker instance = new TreeWalker();
        public static Handler backgroundHandler;
        public static final Handler mainHandler = new Handler(Looper.getMainLooper());
        public static final Runnable walkTask = () -> { };
        public final List<View> trackedViews = new ArrayList<>();
    }

    public static class ClearTask implements Runnable {
        public ClearTask(TreeWalker walker) {
        }

        @Override
        public void run() {
        }
    }
}
