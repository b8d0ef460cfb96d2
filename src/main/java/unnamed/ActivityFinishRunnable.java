/*
 * Wraps an activity so that finishing it can be handed around as a Runnable, for example posted to
 * a UI handler.
 */
package unnamed;

import android.app.Activity;

public class ActivityFinishRunnable implements Runnable {

	private final Activity activity;
	
	public ActivityFinishRunnable(final Activity activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.finish();
	}

}
