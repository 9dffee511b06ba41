/* Stand-in for a device tracker of the ad SDK that only Manager's kind 0 names: empty. */
package app.info;

import android.content.Context;

import executor.TaskExecutor;

public class Base64Codec {
    public Base64Codec(Context context, TaskExecutor executor) {
    }
}
