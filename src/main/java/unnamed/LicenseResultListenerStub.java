/*
 * Receiving side of the license result callback. The constructor registers this binder under the
 * listener descriptor. When a remote caller sends transaction 1, onTransact reads the response
 * code, signed data and signature in that order and passes them to onLicenseResult, which
 * subclasses implement.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LicenseResultListenerStub extends Binder implements ILicenseResultListener {
	
  public LicenseResultListenerStub() {
      this.attachInterface(this, "com.android.vending.licensing.ILicenseResultListener");
  }
  
  /**
   * Returns null for a null binder, and the object itself when it lives in this process. Otherwise
   * it returns a LicenseResultListenerProxy that forwards calls over the binder.
   */
  public static ILicenseResultListener asInterface(final IBinder obj) {
      if (obj == null) {
          return null;
      }
      IInterface iin = obj.queryLocalInterface("com.android.vending.licensing.ILicenseResultListener");
      if (iin != null && iin instanceof ILicenseResultListener) {
          return (ILicenseResultListener) iin;
      }
      return new LicenseResultListenerProxy(obj);
  }

  @Override
  public IBinder asBinder() {
      return this;
  }

  @Override
  public boolean onTransact(
	  final int code,
	  final Parcel data,
	  final Parcel reply,
	  final int flags) throws RemoteException {
      switch (code) {
          // INTERFACE_TRANSACTION answers descriptor queries, and codes not handled here go to
          // Binder's default handling.
          case INTERFACE_TRANSACTION: {
              reply.writeString("com.android.vending.licensing.ILicenseResultListener");
              return true;
          }
          case 1: {
              // Parcels whose interface token does not match are rejected. The reads must follow
              // the order in which the sender wrote the values, and no reply is written.
              data.enforceInterface("com.android.vending.licensing.ILicenseResultListener");
              final int _arg1 = data.readInt();
              final String _arg2 = data.readString();
              final String _arg3 = data.readString();
              onLicenseResult(_arg1, _arg2, _arg3);
              return true;
          }
      }
      return super.onTransact(code, data, reply, flags);
  }
}
