/* Stand-in for a library type in a made-up package that only the library fragments name: empty, enough to compile. */
package runner;

import com.google.android.gms.internal.ads.zzbol;

public class StatusRunnable implements Runnable {
    public StatusRunnable(Object owner, zzbol status) {
    }

    @Override
    public void run() {
    }
}
