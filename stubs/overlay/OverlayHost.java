/* Stand-in for a library type in a made-up package that only the library fragments name: empty, enough to compile. */
package overlay;

import android.view.View;

public interface OverlayHost {
    void addView(View view);

    void removeView(View view);
}
