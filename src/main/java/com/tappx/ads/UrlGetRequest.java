/*
 * GET request to a fixed URL whose response is ignored: any network response parses to a
 * successful null result, the body is empty, and the headers map is empty.
 */
package com.tappx.ads;

import java.util.Map;
import java.util.TreeMap;

public class UrlGetRequest extends Request<Void> {

  private final String url;

  public UrlGetRequest(String url, Response.SuccessListener<Void> listener, Response.ErrorListener errorListener) {
    super(listener, errorListener);

    this.url = url;

    // Retrying is switched off and the request runs at low priority.
    this.setRetryPolicy(new RetryPolicy(10000, 0, 0.0F).setRetryEnabled(false));
    this.setPriority(Priority.LOW);
  }

  @Override
  public Response<Void> parseNetworkResponse(NetworkResponse response) {
    return Response.success((Void) null);
  }

  @Override
  public byte[] getBody() {
    return new byte[0];
  }

  @Override
  public Map<String, String> getHeaders() {
    // Case-insensitive key ordering, so keys differing only in case would share one entry if
    // added.
    Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    return params;
  }

  @Override
  public HttpMethod getMethod() {
    return HttpMethod.GET;
  }

  @Override
  public String getUrl() {
    return this.url;
  }
}
