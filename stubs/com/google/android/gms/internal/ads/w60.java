/**
 * Stand-in for an obfuscated ads-SDK type that GameComparator's mode 1 names: it scores an element.
 */
package com.google.android.gms.internal.ads;

public class w60 {
    public int zza_5(Object elemento) {
        return 0;
    }
}
