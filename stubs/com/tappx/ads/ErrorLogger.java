/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

import android.util.Log;

public class ErrorLogger {
    public static void log(String message) {
        Log.e("Tappx", message);
    }

    public static void log(String format, String name, String fallback) {
        Log.e("Tappx", format + " " + name);
    }

    public static void error(String message) {
        Log.e("Tappx", message);
    }
}
