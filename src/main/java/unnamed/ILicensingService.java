/*
 * Binder interface for asking a licensing service to check a package name with a nonce, with the
 * reply going to a listener.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface ILicensingService extends IInterface {
	
  public void checkLicense(
	  final long nonce,
      final String packageName,
      final ILicenseResultListener callback
  ) throws RemoteException;
  
}
