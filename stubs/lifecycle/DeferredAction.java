/* Stand-in for a library type in a made-up package that only the library fragments name: empty, enough to compile. */
package lifecycle;

import com.google.android.gms.dynamic.LifecycleDelegate;

public interface DeferredAction {
    void run(LifecycleDelegate delegate);
}
