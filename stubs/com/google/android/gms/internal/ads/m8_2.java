/* Stand-in for a Google Mobile Ads SDK internal type (not served) that only the library fragments name: empty, enough to compile. */
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.RemoteException;

import java.io.IOException;

public interface m8_2 {
    Object fetchBundle(IBinder binder) throws RemoteException, IOException;
}
