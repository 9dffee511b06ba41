/*
 * Checks whether the running process holds a permission, including the app-op gate tied to it.
 * Writes Android log lines whose tags get a "TransportRuntime." prefix through LogTags.concat.
 * Copies a hint from an enclosing WithHint view into an editor's EditorInfo.
 */
package app.jallelor.util;

import android.app.AppOpsManager;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.WithHint;

public class AndroidHelper {
    /**
     * Returns 0 when the permission is granted. Returns -1 when the permission check fails or no
     * package can be found for the uid. Returns -2 when the linked app op does not report mode 0
     * (allowed). Permissions with no app op, and every call below API 23, return 0 once the
     * permission check passes.
     */
    public static int checkAppPermission(Context context, String permission) {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        if (context.checkPermission(permission, pid, uid) == -1) {
            return -1;
        } else {
            String op = android.os.Build.VERSION.SDK_INT >= 23 ? AppOpsManager.permissionToOp(permission) : null;
            if (op == null) {
                return 0;
            } else {
                // noteProxyOpNoThrow needs a package name, so when the context gives none, the
                // first package sharing this uid is used.
                if (packageName == null) {
                    String[] packages = context.getPackageManager().getPackagesForUid(uid);
                    if (packages == null || packages.length <= 0) {
                        return -1;
                    }

                    packageName = packages[0];
                }

                int mode;
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    mode = context.<AppOpsManager>getSystemService(AppOpsManager.class).noteProxyOpNoThrow(op, packageName);
                } else {
                    mode = 1;
                }

                return mode == 0 ? 0 : -2;
            }
        }
    }

    /**
     * Each log method and transportTag build the same prefixed tag, so entries from these helpers
     * share one tag family.
     */
    public static void logDebug(String tag, String format, Object arg) {
        Log.d(LogTags.concat("TransportRuntime.", tag), String.format(format, arg));
    }

    public static void logDebugArgs(String tag, String format, Object... args) {
        Log.d(LogTags.concat("TransportRuntime.", tag), String.format(format, args));
    }

    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(LogTags.concat("TransportRuntime.", tag), message, throwable);
    }

    public static String transportTag(String tag) {
        return LogTags.concat("TransportRuntime.", tag);
    }

    public static void logInfo(String tag, String message) {
        Log.i(LogTags.concat("TransportRuntime.", tag), message);
    }

    /**
     * Fills hintText only when the connection is non-null and no hint was set. The walk climbs
     * parents while they are Views and takes the hint of the nearest WithHint ancestor. The
     * connection is returned unchanged.
     */
    public static InputConnection applyParentHint(InputConnection ic, EditorInfo editorInfo, View targetView) {
        if (ic != null && editorInfo.hintText == null) {
            ViewParent parent = targetView.getParent();

            while (true) {
                if (!(parent instanceof View)) {
                    break;
                }

                if (parent instanceof WithHint) {
                    editorInfo.hintText = ((WithHint) parent).getHint();
                    break;
                }

                parent = ((View) parent).getParent();
            }
        }

        return ic;
    }
}
