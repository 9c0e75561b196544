/*
 * Encodes a Bitmap into bytes, either as lossless PNG or, when a size limit must be met, as JPEG
 * at falling quality.
 */
package org.cocos2dx.javascript;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class PicUtil
{


	public static byte[] Bitmap2Bytes(Bitmap bm, int maxSize)
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		int quality = 100;
		// Example: with a limit of 50000 and an 80000-byte PNG, JPEG is retried at quality 100, 90
		// and so on, down to 20 at worst. The result may still exceed the limit.
		while (baos.toByteArray().length > maxSize && quality != 10)
		{
			baos.reset();
			bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			quality = quality - 10;
		}
		return baos.toByteArray();
	}

	public static  byte[] BmpToByteArray(Bitmap bmp, boolean needRecycle)
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle)
		{
			bmp.recycle();
		}

		byte[] result = output.toByteArray();
		try
		{
			output.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return result;
	}

}
