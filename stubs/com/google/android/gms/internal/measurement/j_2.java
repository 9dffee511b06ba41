/* Stand-in for a Google measurement SDK internal type (not served) that only the library fragments name: empty, enough to compile. */
package com.google.android.gms.internal.measurement;

public class j_2 {
    public static void d(Object value, String message) {
    }

    public static void f(String value, String message) {
    }

    public static void e(String message, Exception error) {
    }

    public static void h(Object session) {
    }

    public static void j(Object session) {
    }

    public static void n(Object session) {
    }
}
