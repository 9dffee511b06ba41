/*
 * Android invokes these callbacks only after the instance is registered with the Application. The
 * two static counters are then shared by the whole process.
 */
package app.jallelor.util2;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/*
 * Cuenta las actividades iniciadas y detenidas: el app esta delante mientras hay mas iniciadas que
 * detenidas (UiHelper.shouldNotify).
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Both counts only grow, and only their difference is used. For example, 3 starts and 2 stops
     * leave one started activity, so the app counts as open.
     */
    public static int startedCount;
    public static int stoppedCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        stoppedCount++;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
