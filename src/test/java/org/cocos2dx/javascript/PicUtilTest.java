/*
 * Checks PicUtil's bitmap encoders on a 64×64 bitmap of random opaque colours. Such noise
 * compresses badly, so the PNG is large, and a size cap below it makes Bitmap2Bytes fall back to
 * JPEG.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PicUtilTest {
	private static Bitmap noise() {
		Bitmap bm = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		// A fixed seed gives the same pixels, and so the same byte sizes, on every run.
		Random random = new Random(7);
		for (int x = 0; x < 64; x++)
			for (int y = 0; y < 64; y++)
				bm.setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
		return bm;
	}

	private static boolean isPng(byte[] bytes) {
		// The first bytes of the PNG file signature.
		return bytes[0] == (byte) 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
	}

	@Test
	public void bitmap2BytesFallsToJpegUnderMaxSize() {
		Bitmap bm = noise();
		byte[] png = PicUtil.Bitmap2Bytes(bm, Integer.MAX_VALUE);
		assertTrue(isPng(png));
		// A cap of half the PNG size rules PNG out. The result must then start with the JPEG
		// start-of-image bytes FF D8 and fit under the cap.
		byte[] jpeg = PicUtil.Bitmap2Bytes(bm, png.length / 2);
		assertEquals((byte) 0xff, jpeg[0]);
		assertEquals((byte) 0xd8, jpeg[1]);
		assertTrue(jpeg.length <= png.length / 2);
	}

	@Test
	public void bmpToByteArrayGivesPngAndRecyclesWhenAsked() {
		Bitmap kept = noise();
		assertTrue(isPng(PicUtil.BmpToByteArray(kept, false)));
		assertFalse(kept.isRecycled());
		Bitmap recycled = noise();
		assertTrue(isPng(PicUtil.BmpToByteArray(recycled, true)));
		assertTrue(recycled.isRecycled());
	}
}
