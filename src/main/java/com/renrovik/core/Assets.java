/*
 * Keeps the application's AssetManager in a static field; the field stays null until init is
 * called with any Context of the app.
 */
package com.renrovik.core;

import android.content.Context;
import android.content.res.AssetManager;

/**
 * Holds the asset manager from which the engine library reads its models and textures.
 */
public class Assets
{
	static AssetManager assetManager;

	public static void init(Context context)
	{
		assetManager = context.getAssets();
	}
}
