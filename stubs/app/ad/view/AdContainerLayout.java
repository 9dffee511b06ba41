/* Stand-in for the AdColony-style ad SDK that app.ad.view, adsdk and ads name (not served): nothing is fetched, interstitial requests answer no fill. */
package app.ad.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class AdContainerLayout extends FrameLayout {
    public String adSessionId;
    public int containerId;
    public int context;
    public boolean interactive;
    public final Map<Integer, View> views = new HashMap<>();
    public final Map<Integer, AdContainerView> containers = new HashMap<>();

    public AdContainerLayout(Context context) {
        super(context);
    }

    public boolean matches(AdEvent message) {
        return false;
    }
}
