/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

import java.util.Map;

public interface RequestProvider<T> {
    Method getMethod();

    String getUrl();

    Map<String, String> getHeaders();

    byte[] getBody();

    Priority getPriority();

    RetryPolicy getRetryPolicy();

    Object getTag();

    Response.ErrorListener getErrorListener();

    Response<T> parse(NetworkResponse response);

    void deliver(T response);

    enum Method { GET, POST, PUT, DELETE, HEAD, OPTIONS, PATCH }

    enum Priority { LOW, NORMAL, HIGH, IMMEDIATE }
}
