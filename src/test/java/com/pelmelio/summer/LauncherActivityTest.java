package com.pelmelio.summer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.pelmelio.pro.summer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager());
		Activity activity = launch();
		Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
		assertEquals(new ComponentName(activity, Wallpaper.class),
			picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertTrue(activity.isFinishing());
	}
}
