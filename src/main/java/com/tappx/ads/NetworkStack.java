package com.tappx.ads;

/**
 * perform receives an error and may in turn throw a RequestError.
 */
public interface NetworkStack {
    void perform(RequestError requestError) throws RequestError;

    int getMaxRetries();
}
