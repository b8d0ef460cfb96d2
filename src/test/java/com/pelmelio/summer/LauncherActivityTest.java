/*
 * Checks how the launcher leads the user to set the wallpaper. It opens the live wallpaper picker
 * with this app's Wallpaper preselected. When the picker is missing it falls back to the generic
 * chooser plus a toast, and when both are missing it shows a different toast. In every case the
 * activity finishes.
 */
package com.pelmelio.summer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.pelmelio.pro.summer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.GlesTestRunner;

@RunWith(GlesTestRunner.class)
public class LauncherActivityTest
{
	private Activity launch()
	{
		return Robolectric.buildActivity(LauncherActivity.class).setup().get();
	}

	@Test
	public void opensThePickerWithThisWallpaperPreselected()
	{
		Activity activity = launch();
		// With activity checks off, Robolectric records the picker intent as started even though
		// nothing resolves it.
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
		assertEquals(new ComponentName(activity, Wallpaper.class),
			picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void fallsBackToTheChooserThenToAToast()
	{
		// Turns on activity resolution, so only intents with a registered ResolveInfo can start
		// and the picker now fails.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ResolveInfo chooser = new ResolveInfo();
		chooser.activityInfo = new android.content.pm.ActivityInfo();
		chooser.activityInfo.packageName = "android";
		chooser.activityInfo.name = "Chooser";
		// Registers a handler for the chooser action only, so the launcher reaches its first
		// fallback.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
			new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), chooser);
		Activity activity = launch();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
		assertEquals(activity.getString(R.string.pick_wallpaper), ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertTrue(activity.isFinishing());

		// Removes the chooser's entry by package name, leaving no activity for either intent.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeResolveInfosForIntent(
			new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), "android");
		activity = launch();
		// Nothing is started, and the toast changes to the i_am_a_wallpaper string.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(activity.getString(R.string.i_am_a_wallpaper), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
