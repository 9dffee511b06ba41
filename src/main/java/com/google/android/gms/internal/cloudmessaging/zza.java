/*
 * Exposes one shared zzb instance, created once at class load, through the static zza() accessor.
 */
package com.google.android.gms.internal.cloudmessaging;

import common.MergedImplementation;

public final class zza {
    private static final zzb zza = new MergedImplementation(3);
    private static volatile zzb zzb = zza;

    public static zzb zza() {
        return zzb;
    }
}
