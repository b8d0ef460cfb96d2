/*
 * Runs the app once in a Robolectric sandbox and prints what happens rather than asserting
 * anything. It covers the launcher's hand-off to the wallpaper picker, then an engine from
 * creation through a shown frame, a scroll and a touch to destruction, then settings and a refused
 * licence check. The engine calls follow the order in which the system drives an engine. The
 * sleeps give the render thread wall-clock time, since that thread runs off the main looper.
 */
package com.pelmelio.summer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.pelmelio.pro.summer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import stubs.GlesTestRunner;
import stubs.RefusingLicensingService;
import unnamed.GlWallpaperEngine;

/**
 * Starts the app in its host: does the phone's part through the real classes and prints what
 * happened. Run with `mvn test -Dtest=Start`. It never stores a licence.
 */
@RunWith(GlesTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		ShadowLog.stream = System.out;
		Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		// The launcher's only visible effect is the activity it starts; getNextStartedActivity
		// takes it off the shadow's queue, so a second call would give the next one or null.
		Intent picker = shadowOf(launcher).getNextStartedActivity();
		say("launcher started " + picker.getAction() + " for " + picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)
			+ ", finishing: " + launcher.isFinishing());

		Wallpaper wallpaper = Robolectric.setupService(Wallpaper.class);
		GlWallpaperEngine engine = (GlWallpaperEngine) wallpaper.onCreateEngine();
		// false makes this a home-screen engine rather than a preview, so the offsets sent below
		// reach its window.
		Host.attach(engine, false);
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 1080, 1920);
		// Gives the render thread time to create its window before the engine is shown.
		Thread.sleep(200);
		Host.show(engine, true);
		Thread.sleep(500);
		// An xOffset of 0.5 with a step of 0.25 is the middle of five pages (0, 0.25, 0.5, 0.75,
		// 1), with a pixel offset of -540, half the 1080 width.
		engine.onOffsetsChanged(0.5f, 0, 0.25f, 0, -540, 0);
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 400, 0));
		Host.show(engine, false);
		engine.onSurfaceDestroyed(holder);
		say("render thread " + engine.thread.getName() + " running: " + engine.thread.isRunning());
		// Settings is built only after this, because onDestroy finishes settings screens that are
		// already open, as WallpaperTest checks.
		engine.onDestroy();

		Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		say("settings finishing: " + settings.isFinishing() + ", started " + shadowOf(settings).getNextStartedActivity());

		Host.registerLicensingServer(new RefusingLicensingService());
		Activity license = Robolectric.buildActivity(LicenseCheckingActivity.class).setup().get();
		// Runs the work posted to the main thread, such as the reaction to the refusal, before the
		// caption is read.
		shadowOf(Looper.getMainLooper()).idle();
		say("licence screen shows: " + ((TextView) license.findViewById(R.id.textViewLicensingFailedCaption)).getText());
	}

	private static void say(String line)
	{
		System.out.println("START: " + line);
	}
}
