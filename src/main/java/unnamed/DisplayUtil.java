/*
 * Returns the density factor from the context's display metrics; a 320 dpi screen, for example,
 * gives 320 / 160 = 2.0.
 */
package unnamed;

import android.content.Context;

public class DisplayUtil
{
	/** Scale of the screen against 160 dpi (1.0 on a medium density screen). */
	public static float getDensity(Context context)
	{
		return context.getResources().getDisplayMetrics().density;
	}
}
