/* Stand-in for a Google Mobile Ads SDK internal type (not served) that only the library fragments name: empty, enough to compile. */
package com.google.android.gms.internal.ads;

import java.io.IOException;

public class zzaas {
    public int zza;
    public zzaaj zzb;

    public zzaas zza(int windowIndex, zzaaj periodId, long offset) {
        return this;
    }

    public void zze(zzaaa loadInfo, zzaaf mediaLoadData) {
    }

    public void zzg(zzaaa loadInfo, zzaaf mediaLoadData) {
    }

    public void zzi(zzaaa loadInfo, zzaaf mediaLoadData) {
    }

    public void zzk(zzaaa loadInfo, zzaaf mediaLoadData, IOException error, boolean cancelled) {
    }

    public void zzm(zzaaf mediaLoadData) {
    }
}
