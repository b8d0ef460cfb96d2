package stubs;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the phone's EGL driver, which the host does not have: every call succeeds with a
 * working handle, and a buffer swap takes about one frame (16 ms) as a display's does. Nothing
 * is drawn. Needs GlesTestRunner, which lets the sandbox load javax.microedition.khronos.egl.
 */
@Implements(className = "com.google.android.gles_jni.EGLImpl", isInAndroidSdk = false)
public class ShadowEGLImpl
{
	@Implementation
	protected long _eglGetDisplay(Object displayId)
	{
		return 1;
	}

	@Implementation
	protected boolean eglInitialize(EGLDisplay display, int[] majorMinor)
	{
		majorMinor[0] = 1;
		majorMinor[1] = 4;
		return true;
	}

	@Implementation
	protected boolean eglChooseConfig(EGLDisplay display, int[] attributes, EGLConfig[] configs, int size, int[] count)
	{
		// Ignores the attributes and size and always returns one blank config, where a real driver
		// returns only configs matching the attributes, possibly none.
		configs[0] = new EGLConfig() {};
		count[0] = 1;
		return true;
	}

	@Implementation
	protected long _eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attributes)
	{
		return 1;
	}

	@Implementation
	protected long _eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object surface, int[] attributes)
	{
		return 1;
	}

	@Implementation
	protected boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context)
	{
		return true;
	}

	@Implementation
	protected boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) throws InterruptedException
	{
		Thread.sleep(16);
		return true;
	}
}
