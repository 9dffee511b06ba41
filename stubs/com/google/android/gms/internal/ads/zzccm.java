/* Stand-in for a Google Mobile Ads SDK internal type (not served) that only the library fragments name: empty, enough to compile. */
package com.google.android.gms.internal.ads;

import android.util.JsonWriter;

import java.util.Map;

public class zzccm {
    public static void zzm(String url, String method, Map headers, byte[] body, JsonWriter writer) {
    }
}
