/* Stand-in for a Google measurement SDK internal type (not served) that only the library fragments name: empty, enough to compile. */
package com.google.android.gms.measurement.internal;

public class zzaa {
    public zzaa(String appId, String origin, zzkl property, long creation, boolean active, String triggerName,
            zzas timedOut, long triggerTimeout, zzas triggered, long timeToLive, zzas expired) {
    }
}
