/* Stand-in for a Google Mobile Ads SDK internal type (not served) that only the library fragments name: empty, enough to compile. */
package com.google.android.gms.ads.internal.overlay;

import android.app.Activity;

import com.google.android.gms.internal.ads.zzcib;

public class zzl {
    public Activity zzb;
    public zzcib zzd;
}
