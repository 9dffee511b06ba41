/*
 * ResponseError built from a NetworkConfig, which goes to ResponseError's NetworkResponseData
 * constructor.
 */
package com.tappx.ads;

public class NetworkConfigError extends ResponseError {

    public NetworkConfigError(NetworkConfig config) {
        super(config);
    }

}
