/*
 * Loads a drawable resource scaled to the screen width, measured against a 480-pixel design width.
 * It keeps the bitmap's size, its half-sizes for drawing centred on a point, and a source rect
 * that covers the whole image.
 */
package info.garvetix.chiiku.energeticcars2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

public class MyBitmap {
	Rect rSrc;
	Bitmap bmp;
	int bmpW;
	int bmpH;
	float w2;
	float h2;

	public MyBitmap(Context con, int resid, int nowWidth) {
		bmp = getBitmapOptSize(con, resid, nowWidth, 480);
		bmpW = bmp.getWidth();
		bmpH = bmp.getHeight();
		w2 = bmpW / 2f;
		h2 = bmpH / 2f;
		rSrc = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
	}

	public MyBitmap(Context con, int resid, int nowWidth, float Per) {
		// Per scales the target width first, e.g. 720 * 0.5 = 360, which gives a factor of 0.75.
		bmp = getBitmapOptSize(con, resid, (int)(nowWidth * Per), 480);
		bmpW = bmp.getWidth();
		bmpH = bmp.getHeight();
		w2 = bmpW / 2f;
		h2 = bmpH / 2f;
		rSrc = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
	}

	/**
	 * This constructor scales to exactly x by y and skips the 480-based scaling.
	 */
	public MyBitmap(Context con, int resid, int x, int y) {
		bmp = BitmapFactory.decodeResource(con.getResources(), resid);
		bmp = Bitmap.createScaledBitmap(bmp, x, y, true);
		bmpW = bmp.getWidth();
		bmpH = bmp.getHeight();
		w2 = bmpW / 2f;
		h2 = bmpH / 2f;
		rSrc = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
	}

	public static Bitmap getBitmapOptSize(Context con, int Res, int Wsize, int BmpBaseSize) {
		// Factor = Wsize / base, e.g. 720 / 480 = 1.5, so a 100x60 image becomes 150x90, truncated
		// to int. The decoded original is recycled once the scaled copy exists; at factor 1
		// createScaledBitmap hands back the original itself, which must stay.
		float display = (float)Wsize / BmpBaseSize;
        Bitmap bmpB = BitmapFactory.decodeResource(con.getResources(), Res);
        int bX = (int)(bmpB.getWidth() * display);
        int bY = (int)(bmpB.getHeight() * display);
        Bitmap bmp = Bitmap.createScaledBitmap(bmpB, bX, bY, true);
        if (bmp != bmpB)
            bmpB.recycle();
        return bmp;
	}

}
