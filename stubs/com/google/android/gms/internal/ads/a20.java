/* Stand-in for a Google Mobile Ads SDK internal type (not served) that only the library fragments name: empty, enough to compile. */
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public class a20 {
    public Object b;
    public final List<zzaaj> c = new ArrayList<>();
    public int d;
}
