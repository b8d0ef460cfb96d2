/*
 * Binder interface through which a licensing service returns a response code together with signed
 * data and a signature.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface ILicenseResultListener extends IInterface {
  public void onLicenseResult(final int responseCode, final String signedData, final String signature)
              throws RemoteException;
}
