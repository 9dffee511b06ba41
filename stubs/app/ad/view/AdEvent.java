/* Stand-in for the AdColony-style ad SDK that app.ad.view, adsdk and ads name (not served): nothing is fetched, interstitial requests answer no fill. */
package app.ad.view;

import org.json.JSONObject;

public class AdEvent {
    public final String name;
    public final JSONObject data;

    public AdEvent(String name, int context) {
        this(name, context, new JSONObject());
    }

    public AdEvent(String name, int context, JSONObject data) {
        this.name = name;
        this.data = data;
    }

    /** There is no ad controller to receive it. */
    public void send() {
    }

    public AdEvent reply(JSONObject data) {
        return new AdEvent(name, 0, data);
    }
}
