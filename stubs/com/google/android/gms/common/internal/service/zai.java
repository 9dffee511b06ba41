/* Stand-in for a Play-services base type that only the library fragments name (the served play-services-base differs from them in access and signatures): empty, enough to compile. */
package com.google.android.gms.common.internal.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.internal.TelemetryData;

public interface zai extends IInterface {
    void zae(TelemetryData data) throws RemoteException;
}
