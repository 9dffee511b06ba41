/* Stand-in for a Google Mobile Ads SDK internal type (not served) that only the library fragments name: empty, enough to compile. */
package com.google.android.gms.ads.internal;

public class zzs {
    public static void zzb() {
    }

    public static zzs zzg() {
        return new zzs();
    }

    public zzs zzl() {
        return this;
    }

    public zzs zzn() {
        return this;
    }

    public String zzd() {
        return null;
    }
}
