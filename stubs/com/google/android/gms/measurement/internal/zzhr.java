/* Stand-in for a Google measurement SDK internal type (not served) that only the library fragments name: empty, enough to compile. */
package com.google.android.gms.measurement.internal;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzt;

/** One stand-in for the measurement hub and the parts that the fragments reach through it. */
public class zzhr {
    public zzhr zzs;

    public void zzg() {
    }

    public void zzb() {
    }

    public boolean zzF() {
        return false;
    }

    public boolean zzh() {
        return false;
    }

    public zzhr zzau() {
        return this;
    }

    public zzhr zzk() {
        return this;
    }

    public zzhr zzj() {
        return this;
    }

    public zzhr zzl() {
        return this;
    }

    public zzhr zzy() {
        return this;
    }

    public void zza(String message) {
    }

    public zzas zzV(String appId, String name, Bundle params, String origin, long time, boolean a, boolean b) {
        return new zzas();
    }

    public void zzm(zzaa property) {
    }

    public void zzE(zzed service) {
    }

    public Object zzE() {
        return null;
    }

    public void zzah(zzt listener, Object value) {
    }
}
