/*
 * RequestError subtype with no response or cause, told apart from other failures only by its type.
 */
package com.tappx.ads;

public class RequestTimeoutError extends RequestError {
    public RequestTimeoutError() {
    }
}
