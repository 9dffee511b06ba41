/*
 * Contract for a network layer that runs a request into a NetworkConfig and reports its maximum
 * retries.
 */
package com.tappx.ads;

public interface NetworkStack {
    void perform(RequestError requestError) throws RequestError;

    int getMaxRetries();

    NetworkConfig perform(NetworkRequest<?> request) throws RequestError;
}
