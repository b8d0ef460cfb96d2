/*
 * Checks the wallpaper service and its GL engine by reading the per-window state that the engine
 * library records, fetched with EngineLibrary.window by the window's nativeReference. Each test
 * builds an engine through engine(), then drives the surface, visibility, offset and touch calls
 * itself. The render thread runs on its own, so window() polls and sleeps instead of idling a
 * looper. setUp resets Host so that a licence stored in one test does not carry into the next.
 */
package com.pelmelio.summer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.EngineLibrary.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.renrovik.core.App;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import stubs.EngineLibrary;
import stubs.GlesTestRunner;
import unnamed.GlWallpaperEngine;

@RunWith(GlesTestRunner.class)
public class WallpaperTest
{
	/**
	 * Service made by the latest engine() call; tests use its files dir, preferences, resources
	 * and started activities.
	 */
	private Wallpaper wallpaper;

	@Before
	public void setUp()
	{
		Host.reset();
	}

	/**
	 * Gives each engine a fresh service, and sets preview or not through Host before onCreate;
	 * surface calls are left to the test.
	 */
	private GlWallpaperEngine engine(boolean preview) throws Exception
	{
		wallpaper = Robolectric.setupService(Wallpaper.class);
		GlWallpaperEngine engine = (GlWallpaperEngine) wallpaper.onCreateEngine();
		Host.attach(engine, preview);
		engine.onCreate(engine.getSurfaceHolder());
		return engine;
	}

	/** The window's state once the render thread has had a few frames' time. */
	private static float[] window(GlWallpaperEngine engine) throws InterruptedException
	{
		// Waits up to 250 × 20 ms = 5 s for the render thread to publish its window, then 150 ms
		// more, about nine 16 ms buffer swaps, for queued state to land. If no window appears, the
		// next line throws NullPointerException.
		for (int i = 0; i < 250 && engine.window == null; i++)
			Thread.sleep(20);
		Thread.sleep(150);
		return EngineLibrary.window(engine.window.nativeReference);
	}

	@Test
	public void marksTheAppLicensedOnlyWhenALicenceIsStored() throws Exception
	{
		// The flag is read after each setup, so it is decided when a service is created: false
		// with nothing stored, true after storeLicence.
		Robolectric.setupService(Wallpaper.class);
		assertFalse((Boolean) ReflectionHelpers.getStaticField(App.class, "licensed"));
		Host.storeLicence();
		Robolectric.setupService(Wallpaper.class);
		assertTrue((Boolean) ReflectionHelpers.getStaticField(App.class, "licensed"));
	}

	@Test
	public void rendersTheWindowThroughTheEngineLibraryWhileVisible() throws Exception
	{
		Host.storeLicence();
		Bitmap picture = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
		GlWallpaperEngine engine = engine(false);
		// Written after engine(), which creates wallpaper, into the files-dir cache that
		// TextureUtils reads the painting from.
		try (FileOutputStream out = new FileOutputStream(new File(wallpaper.getFilesDir(), "background_cache")))
		{
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		PreferenceManager.getDefaultSharedPreferences(wallpaper).edit().putString("painting", "content://picture")
			.putInt("painting_orientation", 90).commit();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 720, 1280);
		// Sized but not yet shown, so FRAMES is still 0.
		float[] state = window(engine);
		assertEquals(1, state[LICENSED], 0);
		assertEquals(720, state[WIDTH], 0);
		assertEquals(1280, state[HEIGHT], 0);
		assertEquals(wallpaper.getResources().getDisplayMetrics().density, state[DENSITY], 0);
		// The 200×100 picture turned by 90° reads as 100 / 200 = 0.5.
		assertEquals(0.5f, state[RATIO], 0.001f);
		assertEquals(0, state[FRAMES], 0);

		Host.show(engine, true);
		assertSame(engine, Wallpaper.getInstance());
		state = window(engine);
		assertTrue(state[FRAMES] > 0);
		assertEquals(0, state[PAUSED], 0);
		// Sent while visible; the values are checked after hiding, so hiding keeps what the window
		// was given.
		engine.onOffsetsChanged(0.5f, 0.25f, 0.25f, 0.25f, -360, 0);
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 20, 0));
		Host.show(engine, false);
		state = window(engine);
		assertEquals(1, state[PAUSED], 0);
		assertEquals(0.5f, state[X_OFFSET], 0);
		assertEquals(0.25f, state[Y_OFFSET], 0);
		assertEquals(1, state[TOUCHES], 0);
		// Two readings about 150 ms apart give equal FRAMES, so a paused window draws nothing
		// more.
		assertEquals(state[FRAMES], window(engine)[FRAMES], 0);

		// Read before the surface goes away, so the library can still be asked about this window
		// afterwards.
		long reference = engine.window.nativeReference;
		engine.onSurfaceDestroyed(holder);
		assertFalse(engine.thread.isRunning());
		// ALIVE 0 means destroying the surface released the library's window as well as stopping
		// the thread.
		assertEquals(0, EngineLibrary.window(reference)[ALIVE], 0);
	}

	@Test
	public void offsetsDoNotReachAPreviewsWindow() throws Exception
	{
		GlWallpaperEngine engine = engine(true);
		engine.onSurfaceCreated(engine.getSurfaceHolder());
		// Waits for the window first, so a zero X_OFFSET below cannot come from offsets that
		// arrived before any window existed.
		window(engine);
		engine.onOffsetsChanged(0.5f, 0.5f, 0.25f, 0.25f, -360, 0);
		float[] state = window(engine);
		assertEquals(0, state[X_OFFSET], 0);
		assertEquals(0, state[LICENSED], 0);
	}

	@Test
	public void opensTheLicenceScreenASecondAfterAnUnlicensedShow() throws Exception
	{
		GlWallpaperEngine engine = engine(false);
		Host.show(engine, true);
		// With no licence stored, the licence screen is not started within 900 ms but has been
		// started by 1000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNull(shadowOf(wallpaper).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(LicenseCheckingActivity.class.getName(), shadowOf(wallpaper).getNextStartedActivity().getComponent().getClassName());

		// A show followed at once by a hide leads to no new start within the following second.
		Host.show(engine, true);
		Host.show(engine, false);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(wallpaper).getNextStartedActivity());
	}

	@Test
	public void destroyingAnEngineClosesEverySettingsWindow() throws Exception
	{
		Host.storeLicence();
		Activity first = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		Activity second = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		GlWallpaperEngine engine = engine(false);
		engine.onDestroy();
		// Runs any work that the destroy posted to the main thread before the settings screens are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(first.isFinishing());
		assertTrue(second.isFinishing());
		assertFalse(wallpaper.engines.contains(engine));
	}
}
