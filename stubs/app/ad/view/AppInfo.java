/* Stand-in for the AdColony-style ad SDK that app.ad.view, adsdk and ads name (not served): nothing is fetched, interstitial requests answer no fill. */
package app.ad.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import adsdk.AdThreads;

import java.util.concurrent.ExecutorService;

public class AppInfo {
    public static final ExecutorService executor = AdThreads.executor;

    public static String getVersion() {
        return "";
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getPreferenceString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }
}
