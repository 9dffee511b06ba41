/*
 * Feeds each intercepted touch to a zzau helper built from the ad unit id, history type and image
 * URL, unless touchBlocked is set.
 */
package app.ads.overlay;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.internal.util.zzau;
import com.google.android.gms.common.util.VisibleForTesting;

@VisibleForTesting
public final class AdOverlayLayout extends RelativeLayout {
    @VisibleForTesting
    public final zzau adHelper;

    @VisibleForTesting
    public boolean touchBlocked;

    public AdOverlayLayout(Context context, String oUAdUnitId, String historyType, String imageUrl) {
        super(context);
        zzau helper = new zzau(context, oUAdUnitId);
        this.adHelper = helper;
        helper.zzd(historyType);
        helper.zzc(imageUrl);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Both branches return false, so touches always reach child views; touchBlocked only
        // decides whether zza sees the event.
        if (!this.touchBlocked) {
            this.adHelper.zza(motionEvent);
            return false;
        }
        return false;
    }
}
