/* Stand-in for a Play-services cloud-messaging internal type (not served) that only cloudmessaging/zza names: empty. */
package com.google.android.gms.internal.cloudmessaging;

public interface zzb {
}
