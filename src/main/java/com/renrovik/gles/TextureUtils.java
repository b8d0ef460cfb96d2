/*
 * Loads a cached background image from app storage into the bound GL 2D texture. It downsamples on
 * decode, then rotates the image by a multiple of 90 degrees and scales it onto a canvas sized
 * from the requested dimensions. appContext must be set first, and the calling thread needs a
 * current GL context.
 */
package com.renrovik.gles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.File;

public class TextureUtils
{
	public static Context appContext;
	/**
	 * Returns the image's width-to-height ratio after the rotation swap, or -1 on any failure, for
	 * example a missing file, which leaves the decoded bitmap null.
	 */
	static float dno_loadCustomBackgroundTexture(int width, int height, int rotation)
	{
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
	
			final File file = new File(appContext.getFilesDir(),"background_cache");
			
			BitmapFactory.decodeFile(file.getPath(), options);
			
			// Swaps the measured bounds so the sample size and the returned ratio both use the
			// image as it appears after rotation.
			if(rotation == 90 || rotation == 270)
			{
				int tempHeight = options.outHeight;
				options.outHeight = options.outWidth;
				options.outWidth = tempHeight;
			}

			// Calculate inSampleSize
			int inSampleSize = 1;

			// Raises the step while both sides would stay above the target; for example, a
			// 4000x3000 image for 1080x1920 stays at 1, since 3000/2 is not above 1920.
			while (options.outWidth / (inSampleSize + 1) > width && options.outHeight / (inSampleSize + 1) > height)
			{
				inSampleSize++;
			}

			// Decode bitmap with inSampleSize set
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inSampleSize = inSampleSize;
			decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;

			Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), decodeOptions);
			
			// bitmap size after applying the rotation
			int rotatedWidth;
			int rotatedHeight;
			if(rotation == 0 || rotation == 180)
			{
				rotatedWidth = bitmap.getWidth();
				rotatedHeight = bitmap.getHeight();
			}
			else
			{
				rotatedWidth = bitmap.getHeight();
				rotatedHeight = bitmap.getWidth();
			}
			
			// Halves the target while it is over 64 and more than twice the decoded size; for
			// example, 1920 against 400 becomes 960 and then 480, so the canvas upscales at most
			// about twofold.
			while(width > 64 && (width/2) > rotatedWidth)
				width /= 2;
			
			while(height > 64 && (height/2) > rotatedHeight)
				height /= 2;
			
			float scaleX = ((float)width / rotatedWidth);
			float scaleY = ((float)height / rotatedHeight);

			Matrix matrix = new Matrix();
			// Centres the bitmap on the origin, rotates it there, moves it into the rotated
			// bounds, then stretches it to fill the width-by-height canvas.
			matrix.postTranslate(-bitmap.getWidth() / 2.f, -bitmap.getHeight() / 2.f);
			matrix.postRotate(rotation);
			matrix.postTranslate(rotatedWidth / 2.f, rotatedHeight / 2.f);
			matrix.postScale(scaleX, scaleY);
			
			Bitmap canvasBitmap = Bitmap.createBitmap(width, height, bitmap.getConfig());
			Canvas bitmapCanvas = new Canvas(canvasBitmap);
			
			Paint paint = new Paint();
			paint.setFilterBitmap(true);
			
			bitmapCanvas.drawBitmap(bitmap, matrix, paint);

			bitmap.recycle();
			
			// Uploads to level 0 of whichever 2D texture is currently bound, so the caller must
			// bind it first.
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, canvasBitmap, 0);

			float ratio = (float)options.outWidth / options.outHeight;
			
			canvasBitmap.recycle();
			
			return ratio;
		}
		catch(Exception ex)
		{
			return -1.f;
		}
	}

}
