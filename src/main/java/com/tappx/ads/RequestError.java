/*
 * Exception for a failed network request, optionally carrying the response that came back and the
 * elapsed network time.
 */
package com.tappx.ads;

public class RequestError extends Exception {
    private long networkTimeMs;
    public final NetworkResponseData response;

    /**
     * response is null whenever the error is built without one, including from a cause.
     */
    public RequestError() {
        this.response = null;
    }

    public RequestError(NetworkResponseData response) {
        this.response = response;
    }

    public RequestError(Throwable cause) {
        super(cause);
        this.response = null;
    }

    public void setNetworkTimeMs(long networkTimeMs) {
        this.networkTimeMs = networkTimeMs;
    }
}
