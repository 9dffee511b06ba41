/* Stand-in for a Play-services auth internal type (not served) that only the library fragments name: empty, enough to compile. */
package com.google.android.gms.auth;

public class zzd {
    public static Object zzb(Object value) {
        return value;
    }
}
