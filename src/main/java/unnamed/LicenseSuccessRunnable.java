/*
 * Runs on the UI thread after a successful check. It finishes the checking activity, marks the app
 * licensed through App.SetLicensed and opens SettingsActivity when the launching intent carried a
 * settings extra. Exceptions are swallowed.
 */
package unnamed;

import android.content.Intent;

import com.pelmelio.summer.SettingsActivity;
import com.renrovik.core.App;

class LicenseSuccessRunnable implements Runnable {

	final LicenseCheckCallback callback;
	
	LicenseSuccessRunnable(final LicenseCheckCallback callback){
		this.callback = callback;
	}
	
	@Override
	public void run() {
		  try {
			  callback.activity.finish();
			  App.SetLicensed();
			  if (callback.activity.getIntent().hasExtra("settings"))
				  callback.activity.startActivity(
					  new Intent(
						  callback.activity.getApplicationContext(),
						  SettingsActivity.class));
		  }
		  catch (Exception e){
			  return;
		  }
	}

}
