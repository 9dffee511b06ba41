/**
 * Stand-in for an obfuscated ads-SDK type whose static int GameComparator's mode 1 reads.
 */
package com.google.android.gms.internal.ads;

public class zzxn {
    public static int zza;
}
