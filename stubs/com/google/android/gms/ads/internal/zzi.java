/* Stand-in for a Google Mobile Ads SDK internal type (not served) that only the library fragments name: empty, enough to compile. */
package com.google.android.gms.ads.internal;

public class zzi {
    public static zzi zzc(zzi owner) {
        return owner;
    }

    public void zzc(int value, long elapsed) {
    }

    public void zzg(int value, long elapsed, String error) {
    }
}
