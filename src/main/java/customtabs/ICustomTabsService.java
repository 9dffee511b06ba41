/*
 * Binder interface for a custom tabs service. Its Proxy wraps a remote IBinder and turns
 * newSession and warmup into transactions. Each call writes the interface token and then its
 * argument, and sends a fixed transaction code. It then rethrows any remote exception and reads an
 * int where nonzero means true, and both parcels are recycled in finally.
 */
package customtabs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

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
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          // The cast requires a SessionCallback.Stub; any other implementation throws
          // ClassCastException here.
          data.writeStrongBinder((SessionCallback.Stub) callback);
          // Code 3 with flags 0 is a blocking two-way call, and the service must handle newSession
          // under the same code.
          this.remote.transact(3, data, reply, 0);
          // The exception header comes first in the reply, so it must be read before the result
          // int.
          reply.readException();
          if (reply.readInt() == 0)
            bool = false; 
          return bool;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
      
      @Override
      public boolean warmup(long flags) throws RemoteException {
        boolean bool = false;
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
          data.writeLong(flags);
          // Code 2 selects warmup; the long flags is the only payload after the token.
          this.remote.transact(2, data, reply, 0);
          reply.readException();
          int i = reply.readInt();
          if (i != 0)
            bool = true; 
          return bool;
        } finally {
          reply.recycle();
          data.recycle();
        } 
      }
    }
  }
}
