/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {
    public Request(Response.SuccessListener<T> listener, Response.ErrorListener errorListener) {
    }

    public abstract Response<T> parseNetworkResponse(NetworkResponse response);

    public abstract HttpMethod getMethod();

    public abstract String getUrl();

    public abstract Map<String, String> getHeaders();

    public abstract byte[] getBody();

    public Map<String, String> getDefaultHeaders() {
        return Collections.emptyMap();
    }

    public void setShouldCache(boolean shouldCache) {
    }

    public void setRetryPolicy(RetryPolicy policy) {
    }

    public void setPriority(Priority priority) {
    }
}
