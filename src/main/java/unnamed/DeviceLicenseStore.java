/*
 * License result policy that remembers a positive check for this device in the default shared
 * preferences. The constructor builds a per-device value by SHA-1 hashing the ANDROID_ID with a
 * fixed suffix. storeResult writes that value when the response code is 256, and isValid reports
 * whether the stored value matches the current device.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceLicenseStore implements LicenseResultPolicy {

	SharedPreferences prefs;
	MessageDigest digest;
	final String deviceHash;
	
	public DeviceLicenseStore(Context context){
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		try {
			digest = MessageDigest.getInstance("SHA-1");
		}
		catch (NoSuchAlgorithmException e){
			digest = null;
		}
		deviceHash = sha1Hex(Settings.Secure.
			getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + "42");
	}
	
	/**
	 * Feeds the string's bytes into the shared digest, then appends each hash byte as
	 * Integer.toHexString of its unsigned value.
	 */
	private String sha1Hex(final String string){
        digest.update(string.getBytes());
        final byte[] hash = digest.digest();
        final StringBuffer hexString = new StringBuffer();
	    for (int i = 0; i < hash.length; i++)
	        hexString.append(Integer.toHexString(0xFF & hash[i]));
	    return hexString.toString();
	}
	
	@Override
	public void storeResult(final int responseCode, final LicenseResponse result) {
		// Only response code 256 is stored. Other codes leave any value stored earlier unchanged.
		if (responseCode == 256)
			prefs.edit().
			putString("REMOVINGCOPYPROTECTIONMAYKILLYOU;-)", deviceHash).
			commit();

	}

	@Override
	public boolean isValid() {
		// Valid only when the stored value equals this device's hash, so a value that was stored
		// on a different device does not match.
		return prefs.getString("REMOVINGCOPYPROTECTIONMAYKILLYOU;-)", "").
			equals(deviceHash);
	}

}
