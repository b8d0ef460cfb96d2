/*
 * Test helpers that play the system's part. Reflection sets the private fields the wallpaper
 * framework would set when attaching and showing an engine. The Robolectric shadow binds the
 * licensing intent to a given binder, and reset clears static state left by earlier tests. reset
 * runs before each test, and storeLicence after it when a test needs a licence.
 */
package com.pelmelio.summer;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.service.wallpaper.WallpaperService;

import com.renrovik.core.App;

import java.util.Stack;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import unnamed.DeviceLicenseStore;
import unnamed.GlWallpaperService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part, for the start and the tests: what the wallpaper framework sets when it attaches
 * and shows an engine, and a licensing server registered where the checker binds.
 */
class Host
{
	/** Attaches the engine as the framework does, as a preview or on the home screen. */
	static void attach(WallpaperService.Engine engine, boolean preview) throws Exception
	{
		// allocateInstance creates the wrapper without running a constructor, so only mIsPreview
		// is given a value; its other fields keep their default values.
		Object unsafe = ReflectionHelpers.getStaticField(Class.forName("sun.misc.Unsafe"), "theUnsafe");
		Object wrapper = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe,
			Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
		ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
		ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
	}

	static void show(WallpaperService.Engine engine, boolean visible)
	{
		// Sets the reported visibility first, so the engine's isVisible agrees with the argument
		// while onVisibilityChanged runs.
		ReflectionHelpers.setField(engine, "mReportedVisible", visible);
		engine.onVisibilityChanged(visible);
	}

	static void registerLicensingServer(IBinder server)
	{
		// Uses the same intent as LicenseChecker, so its bindService succeeds and
		// onServiceConnected receives this binder once the main looper is idled.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
			new Intent("com.android.vending.licensing.ILicensingService").setPackage("com.android.vending"),
			new ComponentName("com.android.vending", "LicensingService"), server);
	}

	/** Clears what the app keeps in statics for this test's application, since one sandbox serves every test. */
	static void reset()
	{
		// Dropping the static store makes the next check build one on this test's application.
		ReflectionHelpers.setStaticField(LicenseCheckingActivity.class, "deviceLicenseStore", null);
		// The service or the settings window checks first, and so creates the store, before the licence screen opens.
		LicenseCheckingActivity.checkLicense(RuntimeEnvironment.getApplication());
		ReflectionHelpers.setStaticField(SettingsActivity.class, "activityStack", new Stack());
		ReflectionHelpers.setStaticField(App.class, "licensed", false);
		GlWallpaperService.activeEngine = null;
	}

	/** Stores a licence for this device, as a granted check does; for tests only. */
	static void storeLicence()
	{
		// 256 is LicenseChecker.LICENSED; a null response is accepted, as LicenseCheckerTest also
		// shows.
		new DeviceLicenseStore(RuntimeEnvironment.getApplication()).storeResult(256, null);
	}
}
