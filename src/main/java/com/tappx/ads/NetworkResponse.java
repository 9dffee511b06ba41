/*
 * Holds the raw result of an HTTP exchange (status, headers, body bytes, elapsed time) and turns
 * the body into text. The charset comes from the Content-Type header, with ISO-8859-1 used when
 * the header names none.
 */
package com.tappx.ads;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class NetworkResponse {
    public final byte[] data;
    public final Map<String, String> headers;
    public final long networkTimeMs;
    public final int statusCode;

    public NetworkResponse(int statusCode, Map<String, String> headers, byte[] data, long networkTimeMs) {
        this.data = data;
        this.statusCode = statusCode;
        this.headers = headers;
        this.networkTimeMs = networkTimeMs;
    }

    public static String parseCharset(Map<String, String> headers) {
        return parseCharsetOrDefault(headers, "ISO-8859-1");
    }

    /**
     * Only parameters after the first ';' are scanned, and the name must be exactly 'charset';
     * e.g. 'text/html; charset=UTF-8' yields 'UTF-8', while 'Charset=UTF-8' or a missing header
     * yields the default. The headers map itself must not be null.
     */
    public static String parseCharsetOrDefault(Map<String, String> headers, String defaultCharset) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2 && pair[0].equals("charset")) {
                    return pair[1];
                }
            }
        }
        return defaultCharset;
    }

    public String getDataAsString() {
        byte[] bytes = this.data;
        if (bytes == null) {
            return null;
        }
        try {
            // A charset name the platform does not know falls back to decoding with the platform
            // default charset.
            return new String(bytes, parseCharset(this.headers));
        } catch (UnsupportedEncodingException e) {
            return new String(this.data);
        }
    }
}
