/* Stand-in for a Tappx SDK internal type that the com.tappx.ads fragments name and the first commit lacks: called members only, empty bodies or the plainest value. */
package com.tappx.ads;

public class HttpStackAdapter implements NetworkStack {
    public HttpStackAdapter(HttpStackProvider stack) {
    }

    @Override
    public NetworkConfig perform(NetworkRequest<?> request) throws RequestError {
        throw new RequestError();
    }

    @Override
    public void perform(RequestError requestError) throws RequestError {
        throw requestError;
    }

    @Override
    public int getMaxRetries() {
        return 0;
    }
}
