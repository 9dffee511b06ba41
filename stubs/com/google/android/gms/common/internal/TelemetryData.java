/* Stand-in for a Play-services base type that only the library fragments name (the served play-services-base differs from them in access and signatures): empty, enough to compile. */
package com.google.android.gms.common.internal;

public class TelemetryData {
}
