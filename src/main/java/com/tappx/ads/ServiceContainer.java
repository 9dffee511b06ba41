/*
 * Wires the SDK's services together from one application context. Some services are wrapped in
 * Lazy holders whose factories call back into the container, so one service can be built from
 * others when a getter asks for it. The create methods construct a new object on each call, and
 * several getters delegate to shared getInstance calls. The constructor runs SDK initialization
 * first, and getInstance keeps one container per process.
 */
package com.tappx.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class ServiceContainer {
    private static volatile ServiceContainer instance;
    private final Context context;

    /**
     * Each Lazy yields the type in its declaration, built by the matching factory in the
     * constructor; for example, requestProvider yields a DialogUtils built as a SquareNames.
     */
    private final Lazy<DialogUtils> requestProvider;
    private final Lazy<AdLoaderConfig> adProvider;
    private final Lazy<AnalyticsTracker> configProvider;
    private final Lazy<ResourceReleaser> networkProvider;
    private final Lazy<Disposable> installProvider;
    private final Lazy<DeviceInfo> analyticsProvider;
    private final Lazy<InstallStorage> preferencesProvider;


    public ServiceContainer(Context context) {
        this.context = context;
        // init runs before any Lazy field is assigned; the factories run only later, when a getter
        // calls create.
        init();

        requestProvider = new Lazy<>(new Lazy.Factory() {
            @Override
            public Object create() {
                // Every dependency here is fetched or built at the moment this factory runs, not
                // when the container is constructed.
                return new SquareNames(getAnalyticsTracker(), createAnalyticsFactory(), viewUpdaterFactoryOf(ServiceContainer.this), configRequestFactoryOf(ServiceContainer.this), createNetworkDelegate());
            }
        });

        adProvider = new Lazy<>(new Lazy.Factory() {
            @Override
            public Object create() {
                return new ConfigLoader(getAnalyticsTracker());
            }
        });

        configProvider = new Lazy<>(new Lazy.Factory() {
            @Override
            public Object create() {
                return new EventTrackerImpl(contextOf(ServiceContainer.this));
            }
        });

        networkProvider = new Lazy<>(new Lazy.Factory() {
            @Override
            public Object create() {
                // getInstallProvider reads the installProvider field when this runs, which is
                // assigned later in the constructor; this works because the factory runs only
                // after construction ends.
                return new ResourceReleaser(getInstallProvider(), consentManagerOf(ServiceContainer.this));
            }
        });

        installProvider = new Lazy<>(new Lazy.Factory() {
            @Override
            public Object create() {
                return installReferrerFetcherOf(ServiceContainer.this);
            }
        });

        analyticsProvider = new Lazy<>(new Lazy.Factory() {
            @Override
            public Object create() {
                return new DeviceInfo(executorProviderOf(ServiceContainer.this));
            }
        });

        preferencesProvider = new Lazy<>(new Lazy.Factory() {
            @Override
            public Object create() {
                return new InstallStorage(contextOf(ServiceContainer.this));
            }
        });
    }

    public static Context contextOf(ServiceContainer container) {
        // This and the other static ...Of helpers just forward to the container; the Lazy
        // factories call them with ServiceContainer.this.
        return container.context;
    }

    private void init() {
        new ServiceInitializer(context).initialize();
        // Getting the SdkManager here builds it, which also starts analytics, before any service
        // is created.
        SdkManager.getInstance(context);
    }

    public static ServiceContainer getInstance(Context context) {
        // The unlocked read skips the lock once the container exists. The second read under the
        // lock stops two threads from each building a container.
        ServiceContainer result = instance;
        if (result == null) {
            synchronized (ServiceContainer.class) {
                result = instance;
                if (result == null) {
                    // The application context is stored, and later calls ignore their context
                    // argument.
                    instance = new ServiceContainer(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private Disposable createInstallReferrer() {
        // Builds a new install-referrer provider with its own HTTP stack, pools and executor
        // provider. Both getPreferences calls return the same "tappx" preferences.
        return new InstallReferrerProvider(context, new HttpStack(), new InstallReferrerFetcher(context, getPreferences()), getPreferences(), new CacheStorage(context, getStorageProvider(), new EncoderImpl()), new ThreadPool(), createExecutorProvider(), new ByteArrayPool());
    }

    public static ViewUpdater.Factory viewUpdaterFactoryOf(ServiceContainer container) {
        return container.createViewUpdaterFactory();
    }

    public static ConfigRequest.Factory configRequestFactoryOf(ServiceContainer container) {
        return container.createConfigRequestFactory();
    }

    public static PrivacyConsentManager consentManagerOf(ServiceContainer container) {
        return container.createConsentManager();
    }

    public static Disposable installReferrerFetcherOf(ServiceContainer container) {
        return container.createInstallReferrer();
    }

    public static ExecutorProvider executorProviderOf(ServiceContainer container) {
        return container.createExecutorProvider();
    }

    private ResourceReleaser getResourceReleaser() {
        return networkProvider.create();
    }

    private PrivacyConsentManager createConsentManager() {
        return ConsentStore.getInstance(getContext()).syncConsent();
    }

    private ConfigRequest.Factory createConfigRequestFactory() {
        return new ConfigRequest.Factory(createRequestHeaders());
    }

    private ViewUpdater.Factory createViewUpdaterFactory() {
        return new ViewUpdater.Factory(createRequestHeaders());
    }

    private RequestHeaders createRequestHeaders() {
        // A new RequestHeaders is built on each call around the shared SdkManager, so the config,
        // view-updater and analytics factories each get their own instance.
        return new RequestHeaders(getSdkManager());
    }

    private ExecutorProvider createExecutorProvider() {
        return new ExecutorProvider();
    }

    public NetworkLoader createNetworkLoader() {
        // Each call builds a new loader, sharing the container's request provider and resource
        // releaser.
        return new DefaultNetworkLoader(getRequestProvider(), createAdRequestMapper(), getResourceReleaser());
    }

    public DeviceInfo getDeviceInfo() {
        return analyticsProvider.create();
    }

    public AdRequestMapper createAdRequestMapper() {
        return new AdRequestMapper();
    }

    public Context getContext() {
        return context;
    }

    public Browsers.BrowserProvider getBrowserProvider() {
        return Browsers.BrowserProvider.getInstance(context);
    }

    public SecureData.SecureProvider getSecureProvider() {
        return SecureData.SecureProvider.getInstance(context);
    }

    public AdLoaderConfig getAdService() {
        return adProvider.create();
    }

    public SdkState.SdkLock getSdkLock() {
        return SdkState.SdkLock.getInstance(context);
    }

    public AdStorage createAdStorage() {
        return new AdStorage(context);
    }

    public Tracking.TrackingProvider getTrackingProvider() {
        return Tracking.TrackingProvider.getInstance(context);
    }

    public AnalyticsTracker getAnalyticsTracker() {
        return configProvider.create();
    }

    public SdkManager getSdkManager() {
        return SdkManager.getInstance(context);
    }

    public Connectivity.ConnectivityProvider getConnectivityProvider() {
        return Connectivity.ConnectivityProvider.getInstance(context);
    }

    public Networking.NetworkDelegate createNetworkDelegate() {
        return new Networking.NetworkDelegate(getStorageProvider(), new ConnectivityHelper(getPreferences()), getConnectivityProvider(), getBrowserProvider());
    }

    public SharedPreferences getPreferences() {
        // This is the preferences file that createInstallReferrer hands to InstallReferrerFetcher
        // for its in-progress flag.
        return context.getSharedPreferences("tappx", Context.MODE_PRIVATE);
    }

    public Storage.StorageProvider getStorageProvider() {
        return Storage.StorageProvider.getInstance(context);
    }

    public DialogUtils getRequestProvider() {
        return requestProvider.create();
    }

    public Disposable getInstallProvider() {
        return installProvider.create();
    }

    public InstallStorage getInstallStorage() {
        return preferencesProvider.create();
    }

    public Analytics.AnalyticsFactory createAnalyticsFactory() {
        // A new factory is built on each call, including the one the request provider's factory
        // asks for.
        return new Analytics.AnalyticsFactory(
                createRequestHeaders(),
                getSecureProvider(),
                getStorageProvider(),
                getBrowserProvider(),
                getTrackingProvider(),
                getSdkLock(),
                getConnectivityProvider()
        );
    }

    // Named by AdWebView and VastServiceContainer; this build tracks no web views and has none of
    // the VAST request services.
    public LifecycleTrackerFactory getLifecycleTrackerFactory() {
        // The returned factory gives null for every web view.
        return webView -> null;
    }

    public IdentifierProvider getIdentifierProvider() {
        return IdentifierProvider.getInstance();
    }

    public Object getRequestHandler() {
        return null;
    }

    public Object getUrlComposer() {
        return null;
    }

    public Object getAppInfoProvider() {
        return null;
    }

    public Object getGdprApplicabilityProvider() {
        return null;
    }

    public Object getPrivacyApplicabilityProvider() {
        return null;
    }
}
