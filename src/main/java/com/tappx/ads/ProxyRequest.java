/*
 * Adapts a RequestProvider to the network layer's NetworkRequest. Method, URL, headers, body,
 * priority, tag and retry settings are read from the provider, the provider parses the response,
 * and the result goes back to it through deliver. Errors become AdException values passed to the
 * provider's error listener. A wrapped parse failure keeps its own exception; other errors are
 * classed by HTTP status.
 */
package com.tappx.ads;

import java.util.Map;

public final class ProxyRequest<T> extends NetworkRequest<T> {
    public final RequestProvider<T> source;
    /**
     * When set, this replaces the base class's cache key; when null, the base key is used.
     */
    public String cacheKey;

    public ProxyRequest(final RequestProvider<T> request) {
        super(convertMethod(request.getMethod()), request.getUrl(), new ResponseHandler.Listener() {
            @Override
            public void onError(RequestError error) {
                // A provider with no error listener drops errors silently.
                Response.ErrorListener listener = request.getErrorListener();
                if (listener == null) {
                    return;
                }

                AdException exception;
                // parseNetworkResponse wraps parse failures in ErrorWrapper, so the provider's own
                // exception is passed through unchanged.
                if (error instanceof NetworkUtils.ErrorWrapper) {
                    exception = ((NetworkUtils.ErrorWrapper) error).exception;
                } else {
                    NetworkResponseData response = error.response;
                    Map<String, String> headers = response != null ? response.headers : null;
                    int statusCode = response != null ? response.statusCode : -1;
                    // For example, status 503 gives SERVER_ERROR and 404 gives NETWORK_ERROR. With
                    // no response at all, the result is NETWORK_ERROR with null headers and status
                    // -1.
                    boolean serverError = response != null && (response.statusCode >= 500 && response.statusCode <= 599);

                    exception = serverError
                            ? new AdException(AdException.AdErrorType.SERVER_ERROR, headers, statusCode)
                            : new AdException(AdException.AdErrorType.NETWORK_ERROR, headers, statusCode);
                }

                listener.onErrorResponse(exception);
            }
        });

        source = request;

        // Without a provider policy, the retry settings of the base class are left unchanged.
        RetryPolicy policy = request.getRetryPolicy();
        if (policy != null) {
            setShouldRetryServerErrors(policy.shouldRetryServerErrors());
            setRetryPolicy(new DefaultRetryPolicy(
                    policy.getTimeoutMs(),
                    policy.getMaxRetries(),
                    policy.getBackoffMultiplier()
            ));
        }

        setTag(request.getTag());
    }

    @Override
    public ResponseHandler<T> parseNetworkResponse(NetworkResponseData response) {
        // The data is copied into the provider's own response type for parsing, while the cache
        // headers come from the original network response.
        Response<T> parsed = source.parse(new NetworkResponse(response.statusCode, response.headers, response.data, response.allHeaders));
        if (parsed.isSuccess()) {
            return ResponseHandler.success(parsed.result, CacheHeaderParser.parseCacheHeaders(response));
        } else {
            return ResponseHandler.error(new NetworkUtils.ErrorWrapper(parsed.error));
        }
    }

    @Override
    public void deliverResponse(T response) {
        source.deliver(response);
    }

    @Override
    public Map<String, String> getHeaders() {
        return source.getHeaders();
    }

    @Override
    public byte[] getBody() {
        return source.getBody();
    }

    @Override
    public byte[] getPostBody() {
        // Both body accessors return the same provider body.
        return source.getBody();
    }

    @Override
    public Priority getPriority() {
        RequestProvider.Priority prio = source.getPriority();

        // Any priority other than LOW, HIGH and IMMEDIATE maps to NORMAL.
        switch (prio) {
            case LOW:
                return Priority.LOW;
            case HIGH:
                return Priority.HIGH;
            case IMMEDIATE:
                return Priority.IMMEDIATE;
            default:
                return Priority.NORMAL;
        }
    }

    @Override
    public String getCacheKey() {
        return cacheKey != null ? cacheKey : super.getCacheKey();
    }

    // Maps the request method to the numeric method code of the network layer.
    private static int convertMethod(RequestProvider.Method method) {
        // A method not listed here maps to 0, and no method maps to 6.
        switch (method) {
            case POST:
                return 1;
            case PUT:
                return 2;
            case DELETE:
                return 3;
            case HEAD:
                return 4;
            case OPTIONS:
                return 5;
            case PATCH:
                return 7;
            default:
                return 0;
        }
    }
}
