/*
 * Launcher entry that opens the system live wallpaper screen for this package's Wallpaper service,
 * falls back to the generic chooser with a hint toast, shows a plain toast if neither can start,
 * and then closes itself.
 */
package com.pelmelio.summer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.Toast;

import com.pelmelio.pro.summer.R;

public class LauncherActivity extends Activity
{
    @SuppressLint("InlinedApi")
	@Override
    protected void onResume()
    {
        super.onResume();
        
        try
        {
        	// Throws when no activity handles the direct preview action, which sends control to
        	// the chooser fallback.
        	startActivity(new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, new ComponentName(getPackageName(),Wallpaper.class.getCanonicalName())));
        }
        catch (Exception ex0)
        {
            try
            {
            	startActivity(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER).addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY));
				Toast t = new Toast(this);
				t.setDuration(Toast.LENGTH_LONG);
				t.setView(this.getLayoutInflater().inflate(R.layout.pick_wallpaper_toast,null));
				t.show();
            }
            catch (Exception ex1)
            {
                Toast.makeText(this,getString(R.string.i_am_a_wallpaper),Toast.LENGTH_LONG).show();
            }
        }
        
        // Reached whichever branch ran, so the launcher closes on every resume.
        finish();
    }
}
