/* Stand-in for the AdColony-style ad SDK that app.ad.view, adsdk and ads name (not served): nothing is fetched, interstitial requests answer no fill. */
package app.ad.view;

import android.content.Context;
import android.widget.TextView;

public class TextAdView extends TextView {
    public String text;

    public TextAdView(Context context) {
        super(context);
    }

    public boolean matches(AdEvent message) {
        return false;
    }
}
