package com.tappx.ads;

/**
 * RequestError subtype with no extra state. Both constructors only pass through.
 */
public class BaseStack extends RequestError {
    public BaseStack() {
    }

    public BaseStack(NetworkResponseData response) {
        super(response);
    }
}
