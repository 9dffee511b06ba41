/* Stand-in for a Play-services base type that only the library fragments name (the served play-services-base differs from them in access and signatures): empty, enough to compile. */
package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

import java.lang.ref.WeakReference;

public class zacv {
    public static zacv zac(zacv result) {
        return result;
    }

    public static Handler zad(zacv result) {
        return new Handler(Looper.getMainLooper());
    }

    public static void zae(zacv result, Result value) {
    }

    public static WeakReference<GoogleApiClient> zaf(zacv result) {
        return new WeakReference<>(null);
    }

    public PendingResult onSuccess(Result value) {
        return null;
    }
}
