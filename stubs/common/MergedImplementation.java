/* Stand-in for a library type in a made-up package that only the library fragments name: empty, enough to compile. */
package common;

import com.google.android.gms.internal.cloudmessaging.zzb;

public class MergedImplementation implements zzb {
    public MergedImplementation(int kind) {
    }
}
