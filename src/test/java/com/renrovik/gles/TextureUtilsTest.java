/*
 * Checks what dno_loadCustomBackgroundTexture returns: -1 with no cached painting, otherwise width
 * over height, inverted at orientation 90. For example, 300×100 gives 3 at 0 and 1/3 at 90.
 * appContext is set first because the cache is looked up under its files dir.
 */
package com.renrovik.gles;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import stubs.GlesTestRunner;

@RunWith(GlesTestRunner.class)
public class TextureUtilsTest
{
	@Test
	public void givesTheRotatedRatioOfTheCachedPaintingOrMinusOne() throws Exception
	{
		TextureUtils.appContext = RuntimeEnvironment.getApplication();
		File cache = new File(TextureUtils.appContext.getFilesDir(), "background_cache");
		// Deleted so that a file left behind cannot give a ratio instead of -1.
		cache.delete();
		assertEquals(-1, TextureUtils.dno_loadCustomBackgroundTexture(512, 512, 0), 0);
		try (FileOutputStream out = new FileOutputStream(cache))
		{
			Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertEquals(3, TextureUtils.dno_loadCustomBackgroundTexture(512, 512, 0), 0.001);
		assertEquals(1 / 3f, TextureUtils.dno_loadCustomBackgroundTexture(512, 512, 90), 0.001);
	}
}
