/* Stand-in for a device tracker of the ad SDK that only Manager's kind 0 names: empty. */
package app.info;

import android.content.Context;

import executor.TaskExecutor;

public class ConnectionUtils {
    public ConnectionUtils(Context context, TaskExecutor executor) {
    }
}
