/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

public class ErrorReportingController {
    public static void report(Object owner, String key, String message) {
    }

    public static class ErrorReporter {
        public Object owner;
        public String key;
    }
}
