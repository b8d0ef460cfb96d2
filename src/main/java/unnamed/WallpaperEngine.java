/*
 * GL wallpaper engine that ties the wallpaper to license checking and to its settings screens.
 * Each time it becomes visible it runs the license check. On failure it posts a
 * LicenseRestartRunnable one second later, which opens the check activity only if the wallpaper is
 * still visible. Destroying the engine first closes every open settings activity.
 */
package unnamed;

import android.os.Handler;
import android.view.SurfaceHolder;

import com.pelmelio.summer.LicenseCheckingActivity;
import com.pelmelio.summer.SettingsActivity;
import com.pelmelio.summer.Wallpaper;

public class WallpaperEngine extends GlWallpaperEngine {

	final Wallpaper wallpaper;
	/**
	 * The handler is bound to the thread that constructs the engine, and the delayed license
	 * runnable runs on that thread.
	 */
	Handler handler = new Handler();

	public WallpaperEngine(final Wallpaper parent) {
		super(parent);
		wallpaper = parent;
	}

	@Override
	public void onCreate(final SurfaceHolder holder) {
		super.onCreate(holder);
	}
	
	@Override
	public void onDestroy() {
		SettingsActivity.finishAll();
		super.onDestroy();
	}
	
	@Override
	public void onVisibilityChanged(final boolean visible){
		super.onVisibilityChanged(visible);
		if (visible){
			  if (!LicenseCheckingActivity.checkLicense(wallpaper.getApplicationContext()))
				  handler.postDelayed(new LicenseRestartRunnable(this), 1000);
		}
	}
}
