package com.tappx.ads;

public interface NetworkStack {

    /**
     * Performs a single request, returning its config or throwing RequestError.
     */
    NetworkConfig perform(NetworkRequest<?> request) throws RequestError;

}
