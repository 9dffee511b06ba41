/* Stand-in for a Google Mobile Ads SDK internal type (not served) that only the library fragments name: empty, enough to compile. */
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

public class zzbnn {
    public void zze() throws RemoteException {
    }

    public void zzf(String error) throws RemoteException {
    }
}
