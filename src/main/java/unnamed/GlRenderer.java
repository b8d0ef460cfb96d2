/*
 * Declares the callbacks through which GLESThread hands its GL context to the drawing code; every
 * call receives the same GL10 object, whose context is current only on that thread.
 */
package unnamed;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * What the render thread calls on its own thread, in this order: createWindow once its GL context
 * exists, resizeWindow after each size change, drawFrame each frame, destroyWindow before it ends.
 */
public interface GlRenderer
{
	void createWindow(GL10 gl, EGLConfig config);

	void resizeWindow(GL10 gl, int width, int height);

	void drawFrame(GL10 gl);

	void destroyWindow(GL10 gl);
}
