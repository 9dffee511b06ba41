package customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder client for a custom tabs service. Each call marshals its arguments into a parcel and
 * blocks until the remote side replies.
 */
public interface ICustomTabsService extends IInterface {
  boolean newSession(SessionCallback callback) throws RemoteException;
  
  boolean warmup(long flags) throws RemoteException;
  
  abstract class Stub extends Binder implements ICustomTabsService {
    public static final int DEFAULT_FLAGS = 0;
    
    public static class Proxy implements ICustomTabsService {
      public IBinder remote;
      
      public Proxy(IBinder remote) {
        this.remote = remote;
      }
      
      @Override
      public IBinder asBinder() {
        return this.remote;
      }
      
      @Override
      public boolean newSession(SessionCallback callback) throws RemoteException {
        boolean bool = true;
        Parcel parcel2 = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
          // The remote stub checks this descriptor before dispatching, so it must match the
          // service's descriptor exactly.
          parcel2.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          // The callback must be a SessionCallback.Stub, or this cast throws ClassCastException.
          parcel2.writeStrongBinder((SessionCallback.Stub) callback);
          // The remote side dispatches on this code, so it must match the service's numbering.
          this.remote.transact(3, parcel2, parcel1, 0);
          // Rethrows any exception reported by the remote side before the result is read.
          parcel1.readException();
          // Any nonzero reply means true.
          if (parcel1.readInt() == 0)
            bool = false; 
          return bool;
        } finally {
          // Both parcels are recycled even when transact or readException throws.
          parcel1.recycle();
          parcel2.recycle();
        } 
      }
      
      @Override
      public boolean warmup(long flags) throws RemoteException {
        boolean bool = false;
        Parcel parcel2 = Parcel.obtain();
        Parcel parcel1 = Parcel.obtain();
        try {
          parcel2.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          parcel2.writeLong(flags);
          this.remote.transact(2, parcel2, parcel1, 0);
          parcel1.readException();
          int i = parcel1.readInt();
          if (i != 0)
            bool = true; 
          return bool;
        } finally {
          parcel1.recycle();
          parcel2.recycle();
        } 
      }
    }
  }
}
