/*
 * Live wallpaper service whose onCreate loads native libraries, sets up the asset, texture and
 * preference helpers with the application context, and marks the app licensed if a valid license
 * is stored; every engine request gets a new WallpaperEngine.
 */
package com.pelmelio.summer;

import android.service.wallpaper.WallpaperService;

import com.renrovik.core.App;
import com.renrovik.core.Assets;
import com.renrovik.core.XModPreferences;
import com.renrovik.gles.TextureUtils;

import unnamed.GlWallpaperService;
import unnamed.WallpaperEngine;

public class Wallpaper extends GlWallpaperService
{
	public Wallpaper()
	{
		super("MyWallpaper");
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		LibraryLoader.load(this);
		
		Assets.init(getApplicationContext());
		// TextureUtils opens the cached background file through this context, so it must be set
		// before any texture loads.
		TextureUtils.appContext = getApplicationContext();
		XModPreferences.init(getApplicationContext());
		
		//check for an existing license
		if(LicenseCheckingActivity.checkLicense(getApplicationContext()))
			App.SetLicensed();
	}
	
	@Override
	public WallpaperService.Engine onCreateEngine()
	{
		return new WallpaperEngine(this);
	}
	
	LibraryLoader libraryLoader = new LibraryLoader();
}
