/*
 * Screen that checks the license only while it is in the foreground. onResume builds a
 * LicenseChecker over the shared DeviceLicenseStore and starts the check with a callback bound to
 * this activity. onPause releases the checker and finishes the screen. checkLicense is the static
 * entry other classes use to read the stored result without showing this screen.
 */
package com.pelmelio.summer;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.pelmelio.pro.summer.R;

import unnamed.DeviceLicenseStore;
import unnamed.LicenseCheckCallback;
import unnamed.LicenseChecker;

public class LicenseCheckingActivity extends FragmentActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_license_check);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		licenseChecker.release();
		// Cleared so the next onResume builds a new checker; onPause relies on onResume having set
		// it.
		licenseChecker = null;
		if(!this.isFinishing())
		{
			this.finish();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,0);
		licenseChecker = new LicenseChecker(this, deviceLicenseStore, "BASE64_PUBLIC_KEY_PLACEHOLDER");
		licenseChecker.check(new LicenseCheckCallback(this));
	}
	
	public static synchronized boolean checkLicense(Context context)
	{
		// Creates the store on the first call with the context passed then and reuses it
		// afterwards; synchronized so concurrent callers share one instance.
		return (deviceLicenseStore = (deviceLicenseStore==null?new DeviceLicenseStore(context):deviceLicenseStore)).isValid();
	}
	
	private static DeviceLicenseStore deviceLicenseStore;
	private LicenseChecker licenseChecker;
}
