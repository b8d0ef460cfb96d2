/*
 * Runs on the UI thread. It replaces the activity's content with the license-failure layout,
 * appends the error code to the caption text and makes the links in the description clickable.
 */
package unnamed;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.pelmelio.pro.summer.R;

class LicenseFailedRunnable implements Runnable {

	final LicenseCheckCallback callback;
	private final int errorCode;
	
	LicenseFailedRunnable(final LicenseCheckCallback callback, final int errorCode){
		this.callback = callback;
		this.errorCode = errorCode;
	}
	
	@Override
	public void run() {
		// The content view has to be set first, because both text views are looked up inside the
		// newly set layout.
		callback.activity.setContentView(R.layout.activity_license_check_failed);
		((TextView) callback.activity.findViewById(R.id.textViewLicensingFailedCaption)).setText(
				callback.activity.getString(R.string.license_check_failed) + " " + errorCode
			);
        ((TextView) callback.activity.findViewById(R.id.textViewLicensingFailedDescription)).
        	setMovementMethod(LinkMovementMethod.getInstance());
	}

}
