/* Stand-in for a Google Mobile Ads SDK internal type (not served) that only the library fragments name: empty, enough to compile. */
package com.google.android.gms.internal.ads;

public class zzawz {
    public zzavq zzg() {
        return new zzavq();
    }

    public zzayk zze() {
        return new zzayk();
    }

    public void zzh(zzavr source) {
    }

    public void zzf(zzawp payload) {
    }

    public void zzb(String value) {
    }
}
