/* Stand-in for a Google Mobile Ads SDK internal type (not served) that only the library fragments name: empty, enough to compile. */
package com.google.android.gms.internal.ads;

import android.content.Context;

public class zzbuc {
    public static Context zzb(zzbuc adapter) {
        return null;
    }
}
