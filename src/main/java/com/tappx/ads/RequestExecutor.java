package com.tappx.ads;

import java.io.IOException;
import java.util.Map;

/**
 * Subclasses perform the transport. Transport failures are thrown as IOException rather than
 * returned as a result.
 */
public abstract class RequestExecutor {
  /**
   * Perform the network request
   *
   * @param request           the network request to perform.
   * @param additionalHeaders additional headers for the request
   * @return a network response with headers, statusCode and response body
   */
  public abstract NetworkResult execute(NetworkRequest<?> request, Map<String, String> additionalHeaders) throws IOException;
}
