/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

import java.util.regex.Pattern;

public class NetworkUtils {

    public static class ErrorWrapper extends RequestError {
        public final AdException exception;

        public ErrorWrapper(AdException exception) {
            this.exception = exception;
        }
    }

    public static class DefaultStore {
    }

    public static class UrlValidator {
        public Pattern hostPattern = Pattern.compile("");
        public Pattern fallbackPattern = Pattern.compile("");
    }
}
