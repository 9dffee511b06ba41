/* Stand-in for a Google measurement SDK internal type (not served) that only the library fragments name: empty, enough to compile. */
package com.google.android.gms.measurement.internal;

public class zzas {
}
