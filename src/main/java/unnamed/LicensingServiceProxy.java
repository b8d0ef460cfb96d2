/*
 * Client-side proxy that turns checkLicense into a binder transaction to a remote licensing
 * service.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class LicensingServiceProxy implements ILicensingService {
	
  private IBinder remote;
  
  LicensingServiceProxy(final IBinder remote) {
    this.remote = remote;
  }
  
  @Override
  public IBinder asBinder() {
    return remote;
  }
  
  @Override
  public void checkLicense(
	  final long nonce,
      final String packageName,
      final ILicenseResultListener listener
  ) throws RemoteException {
      // Writes the interface token, nonce, package name and listener binder in the order the stub
      // reads them. It then sends transaction 1 one-way without a reply parcel, so the result
      // comes back only through the listener. The parcel is recycled even if transact throws.
      Parcel _data = Parcel.obtain();
      try {
          _data.writeInterfaceToken("com.android.vending.licensing.ILicensingService");
          _data.writeLong(nonce);
          _data.writeString(packageName);
          _data.writeStrongBinder((listener != null) ? listener.asBinder() : null);
          remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
      } finally {
          _data.recycle();
      }
  }
}
