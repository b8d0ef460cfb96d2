package stubs;

/**
 * Tests' view into the engine library's stand-in (stubs/engine.c): the state that it keeps for a
 * window, by the window's nativeReference, or null for an unknown reference.
 */
public class EngineLibrary
{
	public static final int ALIVE = 0, WIDTH = 1, HEIGHT = 2, DENSITY = 3, PAUSED = 4, FRAMES = 5,
		TOUCHES = 6, X_OFFSET = 7, Y_OFFSET = 8, LICENSED = 9, RATIO = 10;

	public static native float[] window(long reference);
}
