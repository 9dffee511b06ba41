/*
 * Cached GET request that loads config data from a fixed AdConstants URL with the device language
 * added as a query parameter, and parses the response into ConfigData. ConfigRequestFactory holds
 * one parser and builds a new request for each pair of listeners.
 */
package com.tappx.ads;

import android.net.Uri;

import java.util.Locale;
import java.util.Map;

public class ViewVisibilityTask extends Request<ConfigData> {

    /**
     * Name of the query parameter that getUrl uses to carry the language.
     */
    private static final String localeParam = Base64Codec.decode("Atea2vjkWMaKJqXPDr3CPg");

    private final ResponseParser parser;
    private final String url;

    public ViewVisibilityTask(ResponseParser parser, Response.SuccessListener<ConfigData> listener, Response.ErrorListener errorListener) {
        super(listener, errorListener);
        this.parser = parser;
        this.url = AdConstants.getSecondaryValue();
        setShouldCache(true);
        setRetryPolicy(new RetryPolicy(10000, 1, 1.0f));
    }

    @Override
    public String getUrl() {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        builder.appendQueryParameter(localeParam, getLanguage());
        return builder.build().toString();
    }

    private String getLanguage() {
        Locale locale = Locale.getDefault();
        // The language code is uppercased, so "en" becomes "EN"; "ES" is used when there is no
        // default locale.
        return locale == null ? "ES" : locale.getLanguage().toUpperCase(Locale.US);
    }

    @Override
    public Response<ConfigData> parseNetworkResponse(NetworkResponse response) {
        try {
            ConfigData config = parser.parse(response);
            return Response.success(config);
        } catch (ResponseParseException error) {
            return Response.error(new AdException(AdException.AdErrorType.PARSE_ERROR));
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return getDefaultHeaders();
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public byte[] getBody() {
        // As a GET request it sends no body.
        return null;
    }

    public static class ConfigRequestFactory {
        private final ResponseParser parserSource;

        public ConfigRequestFactory(ResponseParser parserSource) {
            this.parserSource = parserSource;
        }

        public ViewVisibilityTask create(Response.SuccessListener<ConfigData> successListener, Response.ErrorListener errorListener) {
            return new ViewVisibilityTask(parserSource, successListener, errorListener);
        }
    }
}
