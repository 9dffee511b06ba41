/**
 * Stand-in for an obfuscated measurement-SDK byte string that SortComparator's last mode compares:
 * zzc() is its size and zzb(i) the byte at i. Nothing in the app makes one.
 */
package com.google.android.gms.internal.measurement;

public class zzgr {
    public int zzc() {
        return 0;
    }

    public byte zzb(int indice) {
        return 0;
    }
}
