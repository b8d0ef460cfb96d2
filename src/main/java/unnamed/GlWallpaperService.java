/*
 * Base for wallpaper services whose engines draw through GL. It keeps a process-wide static
 * reference to the last engine shown and a list of live engines for each service. Subclasses pass
 * the render thread name to the constructor.
 */
package unnamed;

import android.service.wallpaper.WallpaperService;

import java.util.ArrayList;

public abstract class GlWallpaperService extends WallpaperService
{
	public GlWallpaperService(String name)
	{
		this.name = name;
	}

	/**
	 * The engine shown last, or null before any engine was shown.
	 */
	public static GlWallpaperEngine getInstance()
	{
		return activeEngine;
	}

	public static GlWallpaperEngine activeEngine;
	/** Every engine between its onCreate and its onDestroy. */
	public final ArrayList<GlWallpaperEngine> engines = new ArrayList<GlWallpaperEngine>();
	/** Name given to the render threads of this service's engines. */
	final String name;
}
