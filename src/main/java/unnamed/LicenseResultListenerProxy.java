/*
 * Delivers a licence result to a remote listener over Binder. It writes the interface token and
 * then the three arguments into a parcel in a fixed order, which the receiver must read back in
 * that order. It then sends transaction 1 one-way, so the call returns without a reply. The parcel
 * is recycled even when transact throws.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class LicenseResultListenerProxy implements ILicenseResultListener {
	
  private IBinder remote;
  
  LicenseResultListenerProxy(final IBinder remote) {
    this.remote = remote;
  }
  
  @Override
  public IBinder asBinder() {
    return remote;
  }
  
  @Override
  public void onLicenseResult(
	  final int responseCode,
      final String signedData,
      final String signature
  ) throws RemoteException {
      Parcel _data = Parcel.obtain();
      try {
          _data.writeInterfaceToken("com.android.vending.licensing.ILicenseResultListener");
          _data.writeInt(responseCode);
          _data.writeString(signedData);
          _data.writeString(signature);
          remote.transact(1, _data, null, IBinder.FLAG_ONEWAY);
      } finally {
          _data.recycle();
      }
  }
}
