/*
 * Turns license check outcomes into UI work on a LicenseCheckingActivity by posting runnables to
 * its main thread. Errors show a failure screen with the code, and success runs the licensed flow.
 */
package unnamed;

import com.pelmelio.summer.LicenseCheckingActivity;

public class LicenseCheckCallback implements LicenseResultHandler {

	final LicenseCheckingActivity activity;
	
	public LicenseCheckCallback(final LicenseCheckingActivity activity){
		this.activity = activity;
	}
			  
	@Override
	public void onError(final int errorCode) {
		showError(errorCode);
	}

	@Override
	public void showError(final int errorCode) {
		try {
			// Any exception thrown while posting is swallowed, so an error that cannot be shown is
			// dropped silently.
			activity.runOnUiThread(new LicenseFailedRunnable(this, errorCode));
		}
		catch (Exception e){
			return;
		}
	}

	@Override
	public void onLicensed(final int responseCode) {
		activity.runOnUiThread(new LicenseSuccessRunnable(this));
	}

}
