/*
 * Provides a process-wide manager that holds the application context and a config store, starts
 * analytics when it is built, and reports the SDK name and version. getInstance creates it once,
 * using double-checked locking on the SdkState.SdkLock class.
 */
package com.tappx.ads;

import android.content.Context;

import com.tappx.sdk.android.Tappx;

public class SdkManager {

    private static volatile SdkManager instance;
    private final Context context;
    private final ConfigStore config;

    public SdkManager(Context context, ConfigStore config) {
        // Only the application context is kept, so an Activity passed in is not held.
        this.context = context.getApplicationContext();
        this.config = config;
        initAnalytics();
    }

    public static SdkManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SdkState.SdkLock.class) {
                if (instance == null) {
                    // Later calls ignore their context argument and return this first instance.
                    instance = new SdkManager(context, new ConfigStore(new NetworkUtils.DefaultStore()));
                }
            }
        }
        return instance;
    }

    public Partners.SdkInfo getSdkInfo() {
        String version = Tappx.getVersion();
        com.google.android.gms.internal.measurement.j_2.f("Tappx", "Name is null or empty");
        com.google.android.gms.internal.measurement.j_2.f(version, "Version is null or empty");
        return new Partners.SdkInfo("Tappx", version);
    }

    public String getValue(String key) {
        // Values come straight from the config store given at construction.
        return config.getValue(key);
    }

    private void initAnalytics() {
        Startup.AnalyticsBootstrap.INSTANCE.init(context.getApplicationContext());
    }
}
