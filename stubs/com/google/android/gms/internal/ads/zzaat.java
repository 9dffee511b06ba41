/* Stand-in for a Google Mobile Ads SDK internal type (not served) that only the library fragments name: empty, enough to compile. */
package com.google.android.gms.internal.ads;

import java.io.IOException;

public interface zzaat {
    void zza(int windowIndex, zzaaj periodId, zzaaa loadInfo, zzaaf mediaLoadData);

    void zzbr(int windowIndex, zzaaj periodId, zzaaa loadInfo, zzaaf mediaLoadData, IOException error, boolean cancelled);

    void zzbs(int windowIndex, zzaaj periodId, zzaaa loadInfo, zzaaf mediaLoadData);

    void zzbt(int windowIndex, zzaaj periodId, zzaaa loadInfo, zzaaf mediaLoadData);

    void zzbu(int windowIndex, zzaaj periodId, zzaaf mediaLoadData);
}
