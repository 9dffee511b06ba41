/* Stand-in for an Open Measurement SDK type, renamed into com.tappx.ads, that only OmidAdSessionTracker names: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

public class OmDevice {

    public static class VolumeObserver extends ContentObserver {
        public final Context context;

        public VolumeObserver(Handler handler, Context context) {
            super(handler);
            this.context = context;
        }
    }
}
