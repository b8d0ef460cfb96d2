/*
 * Runs one render loop on its own thread, driven by its owner's surface callbacks and lifecycle
 * calls. Those calls change shared flags under this object's monitor and wake the loop with
 * notifyAll. The loop sets up the EGL display and context once, then waits while paused or without
 * a surface, creates a window surface when needed, passes any pending size to the renderer, and
 * draws and swaps one frame per pass. surfaceDestroyed blocks its caller until the loop has
 * dropped the surface, and requestExitAndWait blocks until EGL is torn down. surfaceCreated must
 * come first, since it starts the thread.
 */
package com.renrovik.gles;

import android.opengl.EGL14;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

import unnamed.GlRenderer;

/**
 * Render thread of one engine: owns the EGL context and the window surface, and calls the renderer
 * on its own thread. It starts with the first surface and runs until requestExitAndWait.
 */
public class GLESThread extends Thread
{
	public GLESThread(GlRenderer renderer)
	{
		this.renderer = renderer;
	}

	private final GlRenderer renderer;
	private SurfaceHolder holder;
	/**
	 * All five flags are read and written only while holding this object's monitor;
	 * surfaceReleased starts true because no surface exists before the first pass.
	 */
	private boolean hasSurface, paused, done, sizeChanged, surfaceReleased = true;
	private int width, height;

	@Override
	public void run()
	{
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		EGLContext context = EGL10.EGL_NO_CONTEXT;
		EGLSurface surface = EGL10.EGL_NO_SURFACE;
		try
		{
			EGLConfig[] configs = new EGLConfig[1];
			// Takes the first config with at least a 16-bit depth buffer; on failure the thread
			// ends through the finally block and isRunning turns false.
			if (!egl.eglInitialize(display, new int[2]) || !egl.eglChooseConfig(display, new int[] { EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE }, configs, 1, new int[1]))
				return;
			// The engine library draws with OpenGL ES 2.
			context = egl.eglCreateContext(display, configs[0], EGL10.EGL_NO_CONTEXT, new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE });
			if (context == EGL10.EGL_NO_CONTEXT)
				return;
			GL10 gl = (GL10) context.getGL();
			renderer.createWindow(gl, configs[0]);
			// Each pass draws exactly one frame; the only ways out are a break, on exit or on a
			// failed surface, or an InterruptedException from wait.
			while (true)
			{
				boolean resize;
				int w, h;
				synchronized (this)
				{
					// Sleeps while paused or without a surface unless exit was requested; each
					// wakeup rechecks the condition, so spurious wakeups do no harm.
					while (!done && (paused || !hasSurface))
					{
						// The surface is dropped only once the holder's surface is gone; a pause
						// alone keeps it, so resuming needs no new surface.
						if (!hasSurface && surface != EGL10.EGL_NO_SURFACE)
						{
							egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
							egl.eglDestroySurface(display, surface);
							surface = EGL10.EGL_NO_SURFACE;
						}
						// Publishes whether the surface is released before waking waiters, so
						// surfaceDestroyed returns as soon as this is true.
						surfaceReleased = surface == EGL10.EGL_NO_SURFACE;
						notifyAll();
						wait();
					}
					if (done)
						break;
					// Takes the size and clears the flag under the lock, so a surfaceChanged that
					// arrives during drawing is kept for the next pass rather than lost.
					resize = sizeChanged;
					sizeChanged = false;
					w = width;
					h = height;
					// Marks the surface as in use before leaving the lock, so a surfaceDestroyed
					// arriving now waits until the next pass releases it.
					surfaceReleased = false;
				}
				// A surface is created on the first pass and after each one destroyed while
				// waiting; if creating or binding it fails, the loop ends and destroyWindow still
				// runs.
				if (surface == EGL10.EGL_NO_SURFACE)
				{
					surface = egl.eglCreateWindowSurface(display, configs[0], holder, null);
					if (surface == EGL10.EGL_NO_SURFACE || !egl.eglMakeCurrent(display, surface, surface, context))
						break;
				}
				// resizeWindow runs on this thread before the first frame at the new size; until
				// the first surfaceChanged, frames are drawn with no resize call.
				if (resize)
					renderer.resizeWindow(gl, w, h);
				renderer.drawFrame(gl);
				egl.eglSwapBuffers(display, surface);
			}
			// Reached only through a break; an InterruptedException from wait skips destroyWindow
			// and goes straight to the cleanup.
			renderer.destroyWindow(gl);
		}
		catch (InterruptedException e)
		{
		}
		finally
		{
			// Unbinds before destroying, so neither surface nor context is current when released;
			// this runs on every exit, including failed EGL setup.
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			if (surface != EGL10.EGL_NO_SURFACE)
				egl.eglDestroySurface(display, surface);
			if (context != EGL10.EGL_NO_CONTEXT)
				egl.eglDestroyContext(display, context);
			egl.eglTerminate(display);
			synchronized (this)
			{
				// Wakes any caller still waiting in surfaceDestroyed once the thread is about to
				// end.
				surfaceReleased = true;
				notifyAll();
			}
		}
	}

	/** Starts the thread with the first surface. */
	public synchronized void surfaceCreated(SurfaceHolder holder)
	{
		this.holder = holder;
		hasSurface = true;
		notifyAll();
		// Only the first call starts the thread; a thread that has ended is TERMINATED, not NEW,
		// and is not started again.
		if (getState() == State.NEW)
			start();
	}

	public synchronized void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		this.width = width;
		this.height = height;
		// Only the latest size is kept: several changes before the next pass give a single
		// resizeWindow call with the last values.
		sizeChanged = true;
		notifyAll();
	}

	/** Returns once the thread no longer draws to the surface. */
	public synchronized void surfaceDestroyed()
	{
		hasSurface = false;
		notifyAll();
		try
		{
			// The isAlive check lets this return when the thread never started or has already
			// ended, since then nothing would set surfaceReleased.
			while (!surfaceReleased && isAlive())
				wait();
		}
		catch (InterruptedException e)
		{
			// Restores the interrupt flag for the caller; the method then returns without waiting
			// for the surface to be released.
			Thread.currentThread().interrupt();
		}
	}

	public synchronized void onPause()
	{
		// No wakeup is needed: the loop checks paused only at the top of a pass, so the frame
		// under way finishes first.
		paused = true;
	}

	public synchronized void onResume()
	{
		paused = false;
		notifyAll();
	}

	/** Ends the loop, which destroys the window and releases the context, and waits for it. */
	public void requestExitAndWait()
	{
		synchronized (this)
		{
			done = true;
			notifyAll();
		}
		try
		{
			// Joins outside the monitor so the render thread can still take the lock in its
			// finally block.
			join();
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/** False once the thread has ended, whether asked to or because EGL failed. */
	public boolean isRunning()
	{
		return isAlive();
	}
}
