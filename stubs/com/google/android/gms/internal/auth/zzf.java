/* Stand-in for a Play-services base type that only the library fragments name (the served play-services-base differs from them in access and signatures): empty, enough to compile. */
package com.google.android.gms.internal.auth;

import android.accounts.Account;
import android.os.IBinder;
import android.os.RemoteException;

public class zzf {
    public static zzf zza(IBinder binder) {
        return new zzf();
    }

    public Object zza(Account account) throws RemoteException {
        return null;
    }
}
