/*
 * Caches the app's default SharedPreferences in a static field for the engine library; the field
 * is null until init has run once, and any Context of the app gives the same default file.
 */
package com.renrovik.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Holds the preferences that the settings pages write, for the engine library to read.
 */
public class XModPreferences
{
	static SharedPreferences preferences;

	public static void init(Context context)
	{
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
	}
}
