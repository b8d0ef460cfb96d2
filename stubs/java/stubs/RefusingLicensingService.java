package stubs;

import android.os.IBinder;
import android.os.RemoteException;

import unnamed.ILicenseResultListener;
import unnamed.LicensingServiceStub;

/**
 * Stand-in for the licensing server, which cannot be had here: it always refuses. To each request
 * it answers "not licensed" (code 1), for the nonce and package that it was asked about, to the
 * listener that it was given. It signs nothing.
 */
public class RefusingLicensingService extends LicensingServiceStub
{
	@Override
	public IBinder asBinder()
	{
		return this;
	}

	@Override
	public void checkLicense(long nonce, String packageName, ILicenseResultListener listener) throws RemoteException
	{
		listener.onLicenseResult(1, "1|" + nonce + "|" + packageName + "|1|0|" + System.currentTimeMillis(), "");
	}
}
