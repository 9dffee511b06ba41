/*
 * Carries an ad-loading failure as a checked exception with an error category, plus the HTTP
 * status and headers when a response was received.
 */
package com.tappx.ads;

import java.util.Map;

public class AdException extends Exception {
    public final AdErrorType type;
    public final int statusCode;
    public final Map<String, String> headers;

    public enum AdErrorType {
        SERVER_ERROR,
        NETWORK_ERROR,
        PARSE_ERROR,
        NO_FILL,
    }

    public AdException(AdErrorType type) {
        // Without a response, the headers stay null and the status is -1.
        this(type, null, -1);
    }

    public AdException(AdErrorType type, Map<String, String> headers, int statusCode) {
        this.type = type;
        this.headers = headers;
        this.statusCode = statusCode;
    }

    public AdErrorType getType() {
        return type;
    }
}
