/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

public class ResponseHandler<T> {
    public static <T> ResponseHandler<T> success(T result, Object cacheEntry) {
        return new ResponseHandler<>();
    }

    public static <T> ResponseHandler<T> error(RequestError error) {
        return new ResponseHandler<>();
    }

    public interface Listener {
        void onError(RequestError error);
    }
}
