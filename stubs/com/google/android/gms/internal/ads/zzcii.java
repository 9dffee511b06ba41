/* Stand-in for a Google Mobile Ads SDK internal type (not served) that only the library fragments name: empty, enough to compile. */
package com.google.android.gms.internal.ads;

import java.util.List;
import java.util.Map;

public class zzcii {
    public static void zzL(zzcii view, Map params, List handlers, String path) {
    }
}
