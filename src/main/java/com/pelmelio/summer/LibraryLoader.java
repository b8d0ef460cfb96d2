/*
 * Loads the native engine library into the process so that the engine's native methods can be
 * bound.
 */
package com.pelmelio.summer;

import android.content.Context;

/**
 * Loads the engine library that XModGLWindow's native methods live in.
 */
public class LibraryLoader
{
	public static void load(Context context)
	{
		System.loadLibrary("summer");
	}
}
