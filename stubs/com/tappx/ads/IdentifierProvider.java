/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

import android.os.Handler;
import android.os.Looper;

public class IdentifierProvider {
    private static final IdentifierProvider instance = new IdentifierProvider();

    public static IdentifierProvider getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        task.run();
    }

    public void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
