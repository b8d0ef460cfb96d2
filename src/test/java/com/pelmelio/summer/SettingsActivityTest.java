/*
 * Drives SettingsActivity under Robolectric with a stored licence. It checks that tabs and pager
 * stay in step and that the current tab survives recreation. It checks that the Appearance,
 * Graphics and Parallax pages save their controls to the default preferences. It checks that the
 * painting picker copies the chosen image to a cache file and that the activity closes without a
 * running render thread or a licence. open idles the main looper so posted work has run before any
 * assertion.
 */
package com.pelmelio.summer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelmelio.pro.summer.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;

import stubs.GlesTestRunner;
import unnamed.GlWallpaperEngine;
import unnamed.GlWallpaperService;
import unnamed.WallpaperEngine;

@RunWith(GlesTestRunner.class)
public class SettingsActivityTest
{
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	private ActivityController<SettingsActivity> controller;

	@Before
	public void setUp()
	{
		Host.reset();
		// Settings open only with a licence, and reset dropped the store, so a licence is stored
		// again.
		Host.storeLicence();
	}

	private Activity open()
	{
		controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private static void select(Activity activity, int id, int position)
	{
		((Spinner) activity.findViewById(id)).setSelection(position);
		// Spinner selection callbacks are posted, so the looper is idled before preferences are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int selected(Activity activity, int id)
	{
		return ((Spinner) activity.findViewById(id)).getSelectedItemPosition();
	}

	@Test
	public void keepsFiveTabsInStepWithThePagesShowsTheTextPagesAndRestoresTheCurrentTab()
	{
		Activity activity = open();
		TabHost tabs = activity.findViewById(android.R.id.tabhost);
		ViewPager pager = activity.findViewById(R.id.pager);
		// Five pages; selecting tab i must move the pager to page i, and the tags come in the
		// order Info, more, Appearance, Graphics, Parallax.
		assertEquals(5, pager.getAdapter().getCount());
		String[] tags = new String[5];
		for (int i = 0; i < 5; i++)
		{
			tabs.setCurrentTab(i);
			tags[i] = tabs.getCurrentTabTag();
			assertEquals(i, pager.getCurrentItem());
		}
		assertArrayEquals(new String[] { "Info", "more", "Appearance", "Graphics", "Parallax" }, tags);
		for (int page = 0; page < 2; page++)
		{
			// FragmentPagerAdapter tags each page fragment android:switcher:<pager id>:<position>,
			// so pages 0 and 1 are found by those tags.
			TextView text = (TextView) controller.get().getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + page).getView().findViewById(R.id.text);
			assertEquals(activity.getText(page == 0 ? R.string.info_text : R.string.more_text).toString(), text.getText().toString());
			// Each text page holds exactly one URL span, and setupView has given its TextView a
			// LinkMovementMethod.
			assertEquals(1, ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class).length);
			assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
		}
		// The sync also runs from pager to tab; recreate then checks that the current tab,
		// Graphics, survives a configuration change.
		pager.setCurrentItem(3);
		assertEquals(3, tabs.getCurrentTab());
		controller.recreate();
		assertEquals("Graphics", ((TabHost) controller.get().findViewById(android.R.id.tabhost)).getCurrentTabTag());
	}

	@Test
	public void appearanceSavesItsChoicesAndShowsTheRangeOnlyForTheThirdDaytime()
	{
		// A stored camera value is shown on open; the range spinners default to 2 and 4, and the
		// range label stays hidden.
		prefs.edit().putInt("camera", 2).commit();
		Activity activity = open();
		assertEquals(2, selected(activity, R.id.spinnerCamera));
		assertEquals(2, selected(activity, R.id.spinnerDaytimeFrom));
		assertEquals(4, selected(activity, R.id.spinnerDaytimeUntil));
		assertEquals(View.GONE, activity.findViewById(R.id.TextViewDaytimeGoesFrom).getVisibility());
		select(activity, R.id.spinnerCamera, 1);
		// Choosing position 2, the third daytime entry, makes the range controls visible.
		select(activity, R.id.spinnerDaytime, 2);
		select(activity, R.id.spinnerDaytimeFrom, 1);
		select(activity, R.id.spinnerDaytimeUntil, 5);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.spinnerDaytimeUntil).getVisibility());
		// The four choices are read back from camera, daytime, dtms and dtme, with -1 as the
		// default so that a missing key shows up.
		assertEquals("1 2 1 5", prefs.getInt("camera", -1) + " " + prefs.getInt("daytime", -1) + " " + prefs.getInt("dtms", -1) + " " + prefs.getInt("dtme", -1));
	}

	@Test
	public void aPickedPaintingIsCopiedAndTheDefaultClearsIt() throws Exception
	{
		// Any content URI will do; the resolver's shadow serves both the cursor and the bytes for
		// it.
		Uri picture = Uri.parse("content://gallery/pictures/7");
		Activity activity = open();
		// The gallery's side: the picture's bytes and its orientation column.
		shadowOf(activity.getContentResolver()).setCursor(picture, new BaseCursor()
		{
			public int getCount()
			{
				return 1;
			}

			public boolean moveToFirst()
			{
				return true;
			}

			public int getInt(int column)
			{
				// Every integer column reads 90, which the page stores as painting_orientation.
				return 90;
			}

			public void close()
			{
			}
		});
		shadowOf(activity.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream("pixels".getBytes()));
		// Clicking the custom painting starts ACTION_PICK for a result, and receiveResult then
		// feeds the picked URI back.
		activity.findViewById(R.id.imageViewCustomPainting).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		// The picked stream is copied byte for byte into background_cache in the app's files
		// directory.
		assertEquals("pixels", new String(Files.readAllBytes(new File(activity.getFilesDir(), "background_cache").toPath())));
		assertEquals(picture.toString(), prefs.getString("painting", ""));
		assertEquals(90, prefs.getInt("painting_orientation", 0));
		activity.findViewById(R.id.imageViewDefaultPainting).performClick();
		// The default painting is stored as an empty string rather than a removed key, which the
		// null default would expose.
		assertEquals("", prefs.getString("painting", null));
	}

	@Test
	public void graphicsDefaultsFollowTheScreenSizeAndChoicesAreSaved()
	{
		Activity activity = open();
		// At the default screen size, the painting and water qualities default to 1 and 2.
		assertEquals(1, selected(activity, R.id.spinnerTextureQualityPainting));
		assertEquals(2, selected(activity, R.id.spinnerTextureQualityWater));
		select(activity, R.id.spinnerTextureQualityGround, 0);
		select(activity, R.id.spinnerTextureQualityRest, 2);
		assertEquals(0, prefs.getInt("texlvl_ground", -1));
		assertEquals(2, prefs.getInt("texlvl_rest", -1));
		controller.pause().stop().destroy();

		// Opening saves what the page shows, so the large screen's defaults show only on fresh preferences.
		prefs.edit().clear().commit();
		// Clearing the preferences also removed the licence, so it is stored again.
		Host.storeLicence();
		// On a 1200 by 1920 dp screen, the painting, water and rest defaults become 0, 1 and 0.
		RuntimeEnvironment.setQualifiers("w1200dp-h1920dp");
		activity = open();
		assertEquals(0, selected(activity, R.id.spinnerTextureQualityPainting));
		assertEquals(1, selected(activity, R.id.spinnerTextureQualityWater));
		assertEquals(0, selected(activity, R.id.spinnerTextureQualityRest));
	}

	@Test
	public void parallaxSavesItsFourControlsAndShowsThemAgain()
	{
		Activity activity = open();
		// Sensor position 2, strength 70, and X checked then unchecked leave X false and Y true.
		select(activity, R.id.spinnerParallaxSensor, 2);
		((SeekBar) activity.findViewById(R.id.seekBarParallaxStrength)).setProgress(70);
		((CheckBox) activity.findViewById(R.id.checkBoxInverseParallaxX)).setChecked(true);
		((CheckBox) activity.findViewById(R.id.checkBoxInverseParallaxY)).setChecked(true);
		((CheckBox) activity.findViewById(R.id.checkBoxInverseParallaxX)).setChecked(false);
		// Each read uses a default opposite to the expected value, so a missing key fails the
		// check.
		assertEquals("2 70 false true", prefs.getInt("parallax_sensor", -1) + " " + prefs.getInt("parallax_strength", -1)
			+ " " + prefs.getBoolean("parallax_invert_x", true) + " " + prefs.getBoolean("parallax_invert_y", false));
		controller.pause().stop().destroy();
		// Reopening reads the saved values back into the controls.
		activity = open();
		assertEquals(2, selected(activity, R.id.spinnerParallaxSensor));
		assertEquals(70, ((SeekBar) activity.findViewById(R.id.seekBarParallaxStrength)).getProgress());
		assertTrue(((CheckBox) activity.findViewById(R.id.checkBoxInverseParallaxY)).isChecked());
	}

	@Test
	public void closesWithoutALicenceOrARunningRenderThread()
	{
		Wallpaper wallpaper = Robolectric.setupService(Wallpaper.class);
		GlWallpaperEngine engine = new WallpaperEngine(wallpaper);
		// A thread that is built but never started is not alive, so isRunning is false and
		// settings close.
		engine.thread = new com.renrovik.gles.GLESThread(engine);
		GlWallpaperService.activeEngine = engine;
		assertTrue(open().isFinishing());

		// With no active engine, the licence lost by clearing the preferences sends the user to
		// LicenseCheckingActivity with settings set to true.
		GlWallpaperService.activeEngine = null;
		prefs.edit().clear().commit();
		Activity activity = open();
		assertTrue(activity.isFinishing());
		Intent licence = shadowOf(activity).getNextStartedActivity();
		assertEquals(LicenseCheckingActivity.class.getName(), licence.getComponent().getClassName());
		assertTrue(licence.getBooleanExtra("settings", false));
	}
}
