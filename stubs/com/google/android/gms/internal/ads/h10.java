/* Stand-in for a Google Mobile Ads SDK internal type (not served) that only the library fragments name: empty, enough to compile. */
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public class h10 {
    public int p;
    public int q;
    public boolean r;
    public int s;
    public c20 u;
    public int v;
    public long w;
    public zzlq b;
    public final List<h10> k = new ArrayList<>();

    public long h(zzlq timeline, zzaaj periodId, long positionUs) {
        return positionUs;
    }

    public void d(c20 info, int timelineChangeReason, int playWhenReadyChangeReason,
            boolean seek, boolean changed, int discontinuityReason, long positionUs, int index) {
    }
}
