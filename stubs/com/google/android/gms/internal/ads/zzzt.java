/* Stand-in for a Google Mobile Ads SDK internal type (not served) that only the library fragments name: empty, enough to compile. */
package com.google.android.gms.internal.ads;

public class zzzt {
    public zzaas zzf(zzaaj periodId) {
        return new zzaas();
    }

    public zzou zzh(zzaaj periodId) {
        return new zzou();
    }

    public zzaaj zzw(Object uid, zzaaj periodId) {
        return periodId;
    }

    public zzaas zzg(int windowIndex, zzaaj periodId, long offset) {
        return new zzaas();
    }

    public zzou zzi(int windowIndex, zzaaj periodId) {
        return new zzou();
    }
}
