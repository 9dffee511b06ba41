/* Stand-in for a Google Mobile Ads SDK internal type (not served) that only the library fragments name: empty, enough to compile. */
package com.google.android.gms.ads.internal.util;

import android.content.Context;
import android.view.MotionEvent;

public class zzau {
    public zzau(Context context, String adUnitId) {
    }

    public void zza(MotionEvent event) {
    }

    public void zzc(String value) {
    }

    public void zzd(String value) {
    }
}
