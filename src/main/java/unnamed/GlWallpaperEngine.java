/*
 * Runs a native GL window as a live wallpaper, with rendering done on a GLESThread that receives
 * this engine as its GlRenderer. Surface callbacks create that thread when the surface appears and
 * stop it when the surface goes. The GlRenderer methods create, resize, draw and destroy the
 * native window. The engine is kept in the service's engines list between onCreate and onDestroy.
 * Synchronized methods guard the shared window and visible fields.
 */
package unnamed;

import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.renrovik.gles.GLESThread;
import com.renrovik.nativeui.XModGLWindow;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GlWallpaperEngine extends WallpaperService.Engine implements GlRenderer
{
	public GlWallpaperEngine(GlWallpaperService service)
	{
		// An Engine is an inner class of WallpaperService, so it must be built on the enclosing
		// service instance.
		service.super();
		this.service = service;
	}

	public XModGLWindow window;
	public GLESThread thread;
	final GlWallpaperService service;

	@Override
	public synchronized void destroyWindow(GL10 gl)
	{
		if (window != null)
		{
			window.nativeOnDestroy(window.nativeReference);
			window = null;
		}
	}

	@Override
	public synchronized void resizeWindow(GL10 gl, int width, int height)
	{
		if (window != null)
		{
			window.nativeOnResize(window.nativeReference, width, height, DisplayUtil.getDensity(service.getApplicationContext()));
		}
	}

	@Override
	public synchronized void createWindow(GL10 gl, EGLConfig config)
	{
		// The previous native window is released before the reference to it is overwritten.
		if (window != null)
			window.nativeOnDestroy(window.nativeReference);
		window = new XModGLWindow(service.getApplicationContext());
	}

	@Override
	public synchronized void drawFrame(GL10 gl)
	{
		if (window != null)
		{
			// While hidden, drawFrame renders nothing.
			if (visible)
				window.nativeOnRender(window.nativeReference);
		}
	}

	boolean visible=false;
	@Override
	public void onCreate(SurfaceHolder surfaceHolder)
	{
		super.onCreate(surfaceHolder);
		service.engines.add(this);
	}

	@Override
	public void onDestroy()
	{
		service.engines.remove(this);
		super.onDestroy();
	}

	@Override
	public synchronized void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset)
	{
		super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		// Preview engines do not pass scroll offsets on to the native window.
		if (!isPreview() && window != null)
		{
			window.nativeOnWallpaperOffsetsChanged(window.nativeReference, xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		}
	}


	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
		super.onSurfaceChanged(holder, format, width, height);
		// thread is assigned in onSurfaceCreated, so it must run before this.
		thread.surfaceChanged(holder,format, width, height);
	}

	@Override
	public void onSurfaceCreated(SurfaceHolder holder)
	{
		super.onSurfaceCreated(holder);
		thread = new GLESThread(this);
		thread.setName(service.name);
		thread.surfaceCreated(holder);
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder)
	{
		super.onSurfaceDestroyed(holder);
		// A visible engine is first paused through onVisibilityChanged, and only then is the
		// thread stopped.
		if (visible)
			onVisibilityChanged(false);
		thread.surfaceDestroyed();
		thread.requestExitAndWait();
	}
	

	@Override
	public synchronized void onTouchEvent(MotionEvent event)
	{
		super.onTouchEvent(event);
		if (window != null)
			window.handleTouch(null, event);
	}

	@Override
	public synchronized void onVisibilityChanged(boolean isVisible)
	{
		super.onVisibilityChanged(isVisible);
		visible = isVisible;
		if (visible)
		{
			// remember this engine as the one currently shown
			GlWallpaperService.activeEngine = this;
			// With no window yet, neither the native window nor the thread is resumed here.
			if (window != null)
			{
				window.nativeOnResume(window.nativeReference);
				thread.onResume();
			}
		}
		else if (window != null)
		{
			// Pausing runs in the reverse order of resuming: the thread first, then the native
			// window.
			thread.onPause();
			window.nativeOnPause(window.nativeReference);
		}
	}

	
}
