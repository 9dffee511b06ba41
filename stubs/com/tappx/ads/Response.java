/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

public class Response<T> {
    public final T result;
    public final AdException error;

    private Response(T result, AdException error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Response<T> success(T result) {
        return new Response<>(result, null);
    }

    public static <T> Response<T> error(AdException error) {
        return new Response<>(null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }

    public interface SuccessListener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(AdException error);
    }
}
