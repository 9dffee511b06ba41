/*
 * Follows an HTTP redirect by pointing a ProxyRequest at the URL from the first Location header,
 * resolved against the request's current URL.
 */
package com.tappx.ads;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class RedirectHandler {
    public RedirectHandler() {
    }

    public static <T> NetworkRequest<T> followRedirect(NetworkRequest<T> request, List<HttpHeader> headers) {
        // Only a ProxyRequest can be redirected; any other request, a blank Location, a malformed
        // URL or no Location header yields null.
        if (!(request instanceof ProxyRequest)) {
            return null;
        }
        ProxyRequest proxyRequest = (ProxyRequest) request;
        for (HttpHeader header : headers) {
            if (header.getName().equalsIgnoreCase("Location")) {
                try {
                    String location = header.getValue();
                    if (location == null || location.trim().isEmpty()) {
                        return null;
                    }
                    // resolve a relative location against the current request url
                    proxyRequest.cacheKey = new URL(new URL(request.getUrl()), location).toString();
                    return request;
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }
}
