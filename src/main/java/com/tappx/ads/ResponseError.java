/*
 * Base for NetworkConfigError, adding no state of its own to RequestError.
 */
package com.tappx.ads;

/**
 * RequestError subtype with no extra state. Both constructors only pass through.
 */
public class ResponseError extends RequestError {
    public ResponseError() {
    }

    public ResponseError(NetworkResponseData response) {
        super(response);
    }
}
