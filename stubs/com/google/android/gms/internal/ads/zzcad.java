/* Stand-in for a Google Mobile Ads SDK internal type (not served) that only the library fragments name: empty, enough to compile. */
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.internal.util.zzg;
import com.google.android.gms.common.util.Clock;

public class zzcad implements zzcax {
    public zzcad(Context context, Clock clock, zzg util, zzcaw store, Object extra) {
    }
}
