/*
 * Holds a single static flag for the engine library; SetLicensed can only raise it, and this class
 * has no way to clear it.
 */
package com.renrovik.core;

/**
 * State that the engine library reads when it creates a window.
 */
public class App
{
	/** Read by the engine library; only ever set, a licence once found stays for the process. */
	static boolean licensed = false;

	public static void SetLicensed()
	{
		licensed = true;
	}
}
