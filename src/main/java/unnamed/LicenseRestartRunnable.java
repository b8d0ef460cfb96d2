/*
 * Posted by the wallpaper engine after a failed license check. If the wallpaper is still visible,
 * it starts LicenseCheckingActivity with FLAG_ACTIVITY_NEW_TASK, because the call does not come
 * from an activity. Any exception is swallowed.
 */
package unnamed;

import android.content.Intent;

import com.pelmelio.summer.LicenseCheckingActivity;

class LicenseRestartRunnable implements Runnable {

	final WallpaperEngine engine;
	
	LicenseRestartRunnable(final WallpaperEngine engine){
		this.engine = engine;
	}
	
	@Override
	public void run() {
		  try {
			  if (engine.isVisible())
				  engine.wallpaper.
					  startActivity(
						  new Intent(engine.wallpaper.getApplicationContext(), 
						  LicenseCheckingActivity.class).
				          addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		  }
		  catch (final Exception e){
			  return;
		  }
	}

}
