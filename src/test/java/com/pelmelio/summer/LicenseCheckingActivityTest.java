/*
 * Tests the licence screen. With a refusing server it shows the failure caption with code 561,
 * reports no licence, and unbinds and finishes when paused. With a stored licence it finishes at
 * once and sets App.licensed. It starts SettingsActivity only when its intent carries the settings
 * extra.
 */
package com.pelmelio.summer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pelmelio.pro.summer.R;
import com.renrovik.core.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import stubs.GlesTestRunner;
import stubs.RefusingLicensingService;

@RunWith(GlesTestRunner.class)
public class LicenseCheckingActivityTest
{
	@Before
	public void setUp()
	{
		// Clears static state so that a licence or store from an earlier test does not carry over.
		Host.reset();
	}

	@Test
	public void showsTheRefusalAndReleasesTheCheckerWhenLeft()
	{
		Host.registerLicensingServer(new RefusingLicensingService());
		ActivityController<LicenseCheckingActivity> controller = Robolectric.buildActivity(LicenseCheckingActivity.class).setup();
		// Idling delivers the service connection and the refusal, which the activity then shows.
		shadowOf(Looper.getMainLooper()).idle();
		Activity activity = controller.get();
		assertEquals(activity.getString(R.string.license_check_failed) + " 561",
			((TextView) activity.findViewById(R.id.textViewLicensingFailedCaption)).getText().toString());
		assertFalse(LicenseCheckingActivity.checkLicense(activity));

		controller.pause();
		// A single unbound connection shows that the checker was released when the activity
		// paused.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aStoredLicencePassesAndReopensSettingsOnlyWhenItCameFromThere()
	{
		Host.storeLicence();
		Activity activity = Robolectric.buildActivity(LicenseCheckingActivity.class).setup().get();
		assertTrue(activity.isFinishing());
		assertTrue((Boolean) ReflectionHelpers.getStaticField(App.class, "licensed"));
		// Without the settings extra, nothing is started after finishing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity = Robolectric.buildActivity(LicenseCheckingActivity.class,
			new Intent(activity, LicenseCheckingActivity.class).putExtra("settings", true)).setup().get();
		assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
