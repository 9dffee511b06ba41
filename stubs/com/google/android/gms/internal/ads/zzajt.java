/**
 * Stand-in for an obfuscated ads-SDK type: an entry with the int SortComparator's mode 1 sorts by.
 */
package com.google.android.gms.internal.ads;

public class zzajt {
    public int zzb;
}
