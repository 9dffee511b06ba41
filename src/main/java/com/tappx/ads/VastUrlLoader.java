/*
 * Builds a VAST ad URL for an instream request and hands the result to a callback. generateVastUrl
 * first checks the lowercased host against two patterns and fails at once with DEVELOPER_ERROR if
 * neither matches. Otherwise the URL is built inside a task passed to the identifier provider's
 * execute. The callback with the URL or UNSPECIFIED is then sent through its post.
 */
package com.tappx.ads;

import android.content.Context;

import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.vastgenerator.InstreamAdUrlCallback;
import com.tappx.sdk.android.vastgenerator.TappxVastGeneratorRequest;
import com.tappx.sdk.android.vastgenerator.TappxVastGeneratorRequestInitializer;

import java.util.Locale;

public class VastUrlLoader {

    private final AdMarker configProvider;
    private final NetworkUtils.UrlValidator validator;
    private final IdentifierProvider executor;
    private final RequestFactory urlBuilder;

    public void generateVastUrl(final TappxVastGeneratorRequest request, final InstreamAdUrlCallback callback) {
        // Lowercasing with Locale.US keeps the match independent of the device locale, for example
        // the Turkish dotless i.
        String host = request.getHostUrl().toLowerCase(Locale.US);
        boolean validHost = validator.hostPattern.matcher(host).matches() || validator.fallbackPattern.matcher(host).matches();
        if (!validHost) {
            // The callback runs directly on the caller's thread here, unlike the posted results of
            // loadVastUrl.
            callback.onInstreamAdLoadFailed(TappxAdError.DEVELOPER_ERROR);
            ErrorLogger.error("Invalid host");
        } else {
            loadVastUrl(request, callback);
        }
    }

    public VastUrlLoader(AdMarker configProvider, NetworkUtils.UrlValidator validator, IdentifierProvider executor, RequestFactory urlBuilder) {
        this.configProvider = configProvider;
        this.validator = validator;
        this.executor = executor;
        this.urlBuilder = urlBuilder;
    }

    public static VastUrlLoader getInstance(Context context) {
        // The loader comes from the VAST service container, not from a new construction.
        return VastServiceContainer.getInstance(context).getRequester();
    }

    private void loadVastUrl(final TappxVastGeneratorRequest request, final InstreamAdUrlCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from building the URL becomes UNSPECIFIED; the exception's
                    // detail is only printed.
                    final String url = urlBuilder.buildUrl(request);
                    executor.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onInstreamAdUrlLoaded(url);
                        }
                    });
                } catch (Exception ex) {
                    ex.printStackTrace();
                    executor.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onInstreamAdLoadFailed(TappxAdError.UNSPECIFIED);
                        }
                    });
                }
            }
        });
    }

    public TappxVastGeneratorRequestInitializer buildRequestInitializer(String adUnitId, String apiKey) {
        // The initializer gets this loader together with the ad unit ID and API key.
        return new VastGenerator.RequestInitializerImpl(this, adUnitId, apiKey);
    }
}
