/*
 * Base for implementing the licensing service: asInterface chooses between a local object and a
 * proxy, and onTransact unpacks transaction 1 into a checkLicense call that subclasses implement.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class LicensingServiceStub extends Binder implements ILicensingService {
  
  /**
   * A null binder gives null. A binder whose local interface is an ILicensingService is returned
   * directly, which skips marshalling, and anything else is wrapped in a LicensingServiceProxy.
   */
  public static ILicensingService asInterface(final IBinder obj) {
      if (obj == null) {
          return null;
      }
      IInterface iin = obj.queryLocalInterface("com.android.vending.licensing.ILicensingService");
      if (iin != null && iin instanceof ILicensingService) {
          return (ILicensingService) iin;
      }
      return new LicensingServiceProxy(obj);
  }

  @Override
  public boolean onTransact(
	  final int code,
	  final Parcel data,
	  final Parcel reply,
	  final int flags) throws RemoteException {
      switch (code) {
          case INTERFACE_TRANSACTION: {
              reply.writeString("com.android.vending.licensing.ILicensingService");
              return true;
          }
          case 1: {
              // Reads the nonce, package name and listener in the order the proxy writes them. The
              // listener binder becomes a local listener or a proxy through
              // LicenseResultListenerStub.asInterface, and it may be null.
              data.enforceInterface("com.android.vending.licensing.ILicensingService");
              long _arg0;
              _arg0 = data.readLong();
              String _arg1;
              _arg1 = data.readString();
              ILicenseResultListener _arg2;
              _arg2 = LicenseResultListenerStub.asInterface(data.readStrongBinder());
              checkLicense(_arg0, _arg1, _arg2);
              return true;
          }
      }
      return super.onTransact(code, data, reply, flags);
  }
}
