/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

import java.util.Collections;
import java.util.Map;

public abstract class NetworkRequest<T> {
    private final String url;

    public NetworkRequest(int method, String url, ResponseHandler.Listener listener) {
        this.url = url;
    }

    public abstract ResponseHandler<T> parseNetworkResponse(NetworkResponseData response);

    public abstract void deliverResponse(T response);

    public String getUrl() {
        return url;
    }

    public String getCacheKey() {
        return url;
    }

    public Map<String, String> getHeaders() {
        return Collections.emptyMap();
    }

    public byte[] getBody() {
        return null;
    }

    public byte[] getPostBody() {
        return null;
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    public void setShouldRetryServerErrors(boolean retry) {
    }

    public void setRetryPolicy(DefaultRetryPolicy policy) {
    }

    public void setTag(Object tag) {
    }
}
