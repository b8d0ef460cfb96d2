/*
 * Wraps one native window: the constructor asks the library to create it and keeps the returned
 * reference, which callers pass back to every native method. Touches are reduced to the masked
 * action and one pair of coordinates before they reach the library.
 */
package com.renrovik.nativeui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Java side of one window of the engine library; every call goes to the library with the
 * reference that it gave when the window was created.
 */
public class XModGLWindow
{
	public XModGLWindow(Context context)
	{
		// The reference is fixed for the object's life; nativeOnDestroy takes it as an argument,
		// so the caller decides when the native side is freed.
		nativeReference = nativeOnCreate(context);
	}

	public final long nativeReference;

	/** Hands a touch on the wallpaper to the library; the view is unused and may be null. */
	public boolean handleTouch(View view, MotionEvent event)
	{
		// getActionMasked removes the pointer index, and getX and getY report the first pointer
		// only, so a multi-touch gesture reaches the library as a single point.
		nativeOnTouch(nativeReference, event.getActionMasked(), event.getX(), event.getY());
		return true;
	}

	native long nativeOnCreate(Context context);

	public native void nativeOnDestroy(long reference);

	public native void nativeOnResize(long reference, int width, int height, float density);

	public native void nativeOnRender(long reference);

	public native void nativeOnPause(long reference);

	public native void nativeOnResume(long reference);

	public native void nativeOnWallpaperOffsetsChanged(long reference, float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset);

	native void nativeOnTouch(long reference, int action, float x, float y);
}
