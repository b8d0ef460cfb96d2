/*
 * Exercises LicenseChecker against an in-process licensing server that signs with a fresh RSA key
 * for each test, with DeviceLicenseStore as the policy. The fields code, nonceShift and tamper
 * steer the server's next answer. Each check idles the main looper so the bind, the query and the
 * reply all finish before the result string is read. The second test shows that a stored licence
 * is tied to the device's ANDROID_ID.
 */
package com.pelmelio.summer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubs.GlesTestRunner;
import unnamed.DeviceLicenseStore;
import unnamed.ILicenseResultListener;
import unnamed.LicenseChecker;
import unnamed.LicenseResultHandler;
import unnamed.LicensingServiceStub;

@RunWith(GlesTestRunner.class)
public class LicenseCheckerTest
{
	private final Application app = RuntimeEnvironment.getApplication();
	private KeyPair keys;
	private String result;
	private int code;
	private long nonceShift;
	private boolean tamper;

	/** A licensing server that signs its answers with the test's key. */
	private final LicensingServiceStub server = new LicensingServiceStub()
	{
		@Override
		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public void checkLicense(long nonce, String packageName, ILicenseResultListener listener)
		{
			try
			{
				// Builds data in the six-field form LicenseResponse needs; nonceShift changes the
				// echoed nonce, so 1 turns request nonce n into n+1.
				String data = code + "|" + (nonce + nonceShift) + "|" + packageName + "|1|0|0";
				Signature signature = Signature.getInstance("SHA1withRSA");
				signature.initSign(keys.getPrivate());
				signature.update(data.getBytes("UTF-8"));
				byte[] signed = signature.sign();
				// Flipping the lowest bit of the first signature byte keeps valid Base64 but makes
				// verification fail.
				signed[0] ^= tamper ? 1 : 0;
				listener.onLicenseResult(code, data, Base64.encodeToString(signed, Base64.NO_WRAP));
			}
			catch (Exception e)
			{
				// Wraps checked exceptions so that a signing failure fails the test.
				throw new AssertionError(e);
			}
		}
	};

	private final LicenseResultHandler handler = new LicenseResultHandler()
	{
		public void onLicensed(int responseCode)
		{
			result = "licensed " + responseCode;
		}

		public void onError(int errorCode)
		{
			result = "error " + errorCode;
		}

		public void showError(int errorCode)
		{
			result = "refused " + errorCode;
		}
	};

	@Before
	public void setUp() throws Exception
	{
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		keys = generator.generateKeyPair();
	}

	private String check(String publicKey, DeviceLicenseStore store)
	{
		result = null;
		new LicenseChecker(app, store, publicKey).check(handler);
		// The service connection is delivered through the main looper, so result stays null until
		// the looper is idled.
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		return result;
	}

	@Test
	public void storesOnlyASignedAnswerToItsOwnRequest()
	{
		DeviceLicenseStore store = new DeviceLicenseStore(app);
		String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
		// No server is registered yet, so binding fails: 257 is ERROR_CONTACTING_SERVER.
		assertEquals("error 257", check(publicKey, store));
		Host.registerLicensingServer(server);
		tamper = true;
		// A tampered signature gives 291, ERROR_NOT_VERIFIED.
		assertEquals("error 291", check(publicKey, store));
		tamper = false;
		nonceShift = 1;
		// Correctly signed, but the nonce is off by one, so again 291.
		assertEquals("error 291", check(publicKey, store));
		nonceShift = 0;
		// A key string that cannot be read as an RSA public key gives 5, ERROR_INVALID_PUBLIC_KEY,
		// before any field is compared.
		assertEquals("error 5", check("BASE64_PUBLIC_KEY_PLACEHOLDER", store));
		code = 4;
		// Code 4 is neither a grant nor a refusal, so it passes through unchanged.
		assertEquals("error 4", check(publicKey, store));
		code = 1;
		// Server code 1 is a refusal: showError gets 561 and the store records it, so the store is
		// still not valid.
		assertEquals("refused 561", check(publicKey, store));
		assertFalse(store.isValid());
		code = 0;
		// Code 0 with a good signature, matching nonce and package is stored, and the store
		// becomes valid.
		assertEquals("licensed 256", check(publicKey, store));
		assertTrue(store.isValid());
	}

	@Test
	public void aLicenceHoldsOnlyOnTheDeviceThatStoredIt()
	{
		// 561 is stored but is not valid; only 256 yields a valid licence.
		new DeviceLicenseStore(app).storeResult(561, null);
		assertFalse(new DeviceLicenseStore(app).isValid());
		new DeviceLicenseStore(app).storeResult(256, null);
		assertTrue(new DeviceLicenseStore(app).isValid());
		// Changing ANDROID_ID makes the same stored licence invalid.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "another device");
		assertFalse(new DeviceLicenseStore(app).isValid());
	}
}
