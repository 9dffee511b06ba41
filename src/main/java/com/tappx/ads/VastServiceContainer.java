/*
 * Keeps one process-wide object that assembles the VAST URL loader on demand. getInstance creates
 * it once with the application context. getRequester asks requesterLazy, whose factory in turn
 * asks deviceInfoLazy and builds a fresh RequestFactory. Every shared service comes from
 * ServiceContainer.getInstance for the stored context at the moment a factory runs.
 */
package com.tappx.ads;

import android.content.Context;

/**
 * Process-wide holder that builds the VAST loader chain on first use and pulls shared services
 * from ServiceContainer on each call.
 */
public class VastServiceContainer {
    private static volatile VastServiceContainer instance;
    private final Context context;
    /**
     * Built on first get(); the VAST loader below takes this same instance, so both share it.
     */
    private final Lazy<AdMarker> deviceInfoLazy = new Lazy<>(new Lazy.Factory() {
        @Override
        public Object create() {
            // The tracker is fetched from ServiceContainer while the factory runs, and the payload
            // is a new AdPayload each time it runs.
            return new DeviceInfoProvider(VastServiceContainer.this.analyticsTracker(), VastServiceContainer.this.createPayload());
        }
    });
    private final Lazy<VastUrlLoader> requesterLazy = new Lazy<>(new Lazy.Factory() {
        @Override
        public Object create() {
            // Asking deviceInfoLazy here means the first getRequester also builds the device-info
            // provider. The parser is a new VastParsing.Parser, and the identifier is
            // IdentifierProvider's shared instance.
            return new VastUrlLoader(VastServiceContainer.this.deviceInfoLazy.get(), new VastParsing.Parser(), VastServiceContainer.this.getIdentifier(), VastServiceContainer.this.createRequester());
        }
    });

    private VastServiceContainer(Context context) {
        this.context = context;
    }

    private ServiceContainer services() {
        // Looked up on every call, not cached, so each service comes from whatever
        // ServiceContainer.getInstance returns for the stored context.
        return ServiceContainer.getInstance(this.context);
    }

    /**
     * Double-checked locking: the volatile field lets callers skip the lock once it is set. Only
     * the first caller's context is kept, and as its application context, so no Activity is
     * retained.
     */
    public static VastServiceContainer getInstance(Context context) {
        VastServiceContainer localInstance = instance;
        if (localInstance == null) {
            // The lock is SingletonLock's class object rather than this class, so other code
            // locking that same class contends with this block.
            synchronized (SingletonLock.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = new VastServiceContainer(context.getApplicationContext());
                    localInstance = instance;
                }
            }
        }
        return localInstance;
    }

    private AdPayload createPayload() {
        return new AdPayload();
    }

    private AnalyticsTracker analyticsTracker() {
        return services().getAnalyticsTracker();
    }

    private RequestFactory createRequester() {
        // Each of the six providers is fetched through its own services() call.
        return new RequestFactory(services().getRequestHandler(), services().getUrlComposer(), services().getIdentifierProvider(), services().getAppInfoProvider(), services().getGdprApplicabilityProvider(), services().getPrivacyApplicabilityProvider());
    }

    public IdentifierProvider getIdentifier() {
        return IdentifierProvider.getInstance();
    }

    public VastUrlLoader getRequester() {
        return this.requesterLazy.get();
    }
}
