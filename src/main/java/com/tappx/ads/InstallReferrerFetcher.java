/*
 * Reads the Play install referrer through the install referrer client and reports it to an
 * AdLoader listener as a ReferrerInfo or a LoadError. A boolean in the shared preferences marks an
 * attempt in progress. load sets it before connecting, and it is cleared by each setup result, by
 * a disconnect and by a failure to start. If the flag is still set when load runs, the service is
 * skipped and a fallback is reported.
 */
package com.tappx.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public class InstallReferrerFetcher implements AdLoader {
    private final Context context;
    private final SharedPreferences preferences;
    /**
     * Kept as a field so the setup callback can read the details from the same client that
     * connected.
     */
    private InstallReferrerClient referrerClient;

    public InstallReferrerFetcher(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    /**
     * Copies the referrer string and both timestamps unchanged from the service's details.
     */
    private ReferrerInfo buildReferrer(ReferrerDetails referrerDetails) {
        String referrer = referrerDetails.getInstallReferrer();
        long referrerClickTimestamp = referrerDetails.getReferrerClickTimestampSeconds();
        long installBeginTimestamp = referrerDetails.getInstallBeginTimestampSeconds();
        return new ReferrerInfo(referrer, referrerClickTimestamp, installBeginTimestamp);
    }

    private boolean isConnectionInProgress() {
        // An absent key reads as false, so the first load on a device starts a real connection.
        return preferences.getBoolean("tpx_AOF_LhXufmHbgM7U0X6NTMa6", false);
    }

    private void clearConnectionInProgress() {
        // commit writes synchronously, so the flag change is stored before the caller goes on.
        preferences.edit().remove("tpx_AOF_LhXufmHbgM7U0X6NTMa6").commit();
    }

    private void setConnectionInProgress() {
        preferences.edit().putBoolean("tpx_AOF_LhXufmHbgM7U0X6NTMa6", true).commit();
    }

    @Override
    public void load(final AdLoader.Listener listener) {
        // The flag is set while a connection attempt is running; if it is still set, an organic install is reported.
        if (isConnectionInProgress()) {
            // The fallback reports an organic install with timestamps in seconds, as buildReferrer
            // passes the service's values.
            listener.onLoaded(new ReferrerInfo("utm_source=google-play&utm_medium=organic", System.currentTimeMillis() / 1000, System.currentTimeMillis() / 1000));
            return;
        }

        try {
            // The flag is stored before connecting, so an attempt that never calls back leaves it
            // set for the next load.
            setConnectionInProgress();
            referrerClient = InstallReferrerClient.newBuilder(context).build();
            // startConnection returns without waiting; the outcome arrives later on this listener.
            referrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    // The flag is cleared on every setup result. Codes other than the three below
                    // are reported as UNKNOWN.
                    clearConnectionInProgress();
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            try {
                                // The details are read first, then the connection is ended before
                                // the listener is told.
                                ReferrerDetails referrerDetails = referrerClient.getInstallReferrer();
                                referrerClient.endConnection();
                                listener.onLoaded(buildReferrer(referrerDetails));
                            } catch (Throwable throwable) {
                                listener.onFailed(AdLoader.Listener.LoadError.UNAVAILABLE);
                            }
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            listener.onFailed(AdLoader.Listener.LoadError.NOT_SUPPORTED);
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            listener.onFailed(AdLoader.Listener.LoadError.UNAVAILABLE);
                            break;
                        default:
                            listener.onFailed(AdLoader.Listener.LoadError.UNKNOWN);
                            break;
                    }
                }

                @Override
                public void onInstallReferrerServiceDisconnected() {
                    // A lost service connection also clears the flag and fails the load.
                    clearConnectionInProgress();
                    listener.onFailed(AdLoader.Listener.LoadError.UNAVAILABLE);
                }
            });
        } catch (NoClassDefFoundError noClassDefFoundError) {
            // Raised when the install referrer library classes are absent at run time, which is
            // reported as NOT_SUPPORTED.
            noClassDefFoundError.printStackTrace();
            // No connection runs, so the flag is cleared here; a pending one clears it in its callback.
            clearConnectionInProgress();
            listener.onFailed(AdLoader.Listener.LoadError.NOT_SUPPORTED);
        } catch (Throwable throwable) {
            // Any other failure to build or start the client clears the flag and reports
            // UNAVAILABLE.
            clearConnectionInProgress();
            listener.onFailed(AdLoader.Listener.LoadError.UNAVAILABLE);
        }
    }
}
