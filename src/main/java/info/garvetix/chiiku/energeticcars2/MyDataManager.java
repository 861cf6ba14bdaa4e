/*
 * Holds everything one game session needs for a given screen size. It stores derived dimensions
 * and a scale factor against a 480-pixel width, the wall thickness, scratch vectors, the sound
 * player, the wall, touch and car managers, and the car and heart bitmaps. MyController creates it
 * in setWH and calls destroy, MusicSet and MusicRelease on it. The managers receive this object or
 * its sizes.
 */
package info.garvetix.chiiku.energeticcars2;

import android.content.Context;

public class MyDataManager {
	Context con;
	public int MyW;
	public int MyH;
	/**
	 * Halves, thirds, quarters and eighths of the screen, by integer division.
	 */
	public int MyW2, MyH2;
	public int MyW3, MyH3;
	public int MyW4, MyH4;
	public int MyW8, MyH8;
	Vector2D v1, v2;
	boolean isJp;
	/**
	 * Screen width over 480, e.g. 1.5 on a 720-pixel-wide screen.
	 */
	public float hiritsu;
	public float WallSize = 3;

	MyBitmap[][] bCars = null;
	MyBitmap bHeart = null;

	WallManager WallMng = null;
	TouchManager2 TouchMng = null;
	ParCarManager CarMng = null;
	MyMusicSound snd;

	public MyDataManager(Context _con, int w, int h) {
		con = _con;
		MyW = w;
		MyH = h;
		MyW2 = MyW / 2;
		MyH2 = MyH / 2;
		MyW3 = MyW / 3;
		MyH3 = MyH / 3;
		MyW4 = MyW / 4;
		MyH4 = MyH / 4;
		MyW8 = MyW / 8;
		MyH8 = MyH / 8;
		hiritsu = MyW / 480f;

		// Here isJp defaults to true and keeps that value if the locale lookup throws.
		isJp = true;
		try {
			isJp = (con.getResources().getConfiguration().locale.getLanguage()
					.equals("ja")) ? true : false;
		} catch (Exception e1) {
		}

		// 3 pixels at a 480 width, e.g. 4.5 at 720.
		WallSize *= hiritsu;
		// 一時的な情報
		v1 = new Vector2D();
		v2 = new Vector2D();
		// Sound starts in the stored preference state, on by default.
		boolean isSound = Globals
				.getPreference(con, Globals.PrefSND, true);
		snd = new MyMusicSound(con, isSound);
		WallMng = new WallManager(MyW, MyH, this);
		TouchMng = new TouchManager2(MyW, MyH, hiritsu);
		// ParCarManager receives this whole manager rather than only its sizes.
		CarMng = new ParCarManager(this);
		// Laid out as bCars[type][frame]: ten car types with three images each (a, b, c), all
		// scaled to the screen width.
		bCars = new MyBitmap[10][];
		bCars[0] = new MyBitmap[3];
		bCars[0][0] = new MyBitmap(con, R.drawable.car01a, MyW);
		bCars[0][1] = new MyBitmap(con, R.drawable.car01b, MyW);
		bCars[0][2] = new MyBitmap(con, R.drawable.car01c, MyW);
		bCars[1] = new MyBitmap[3];
		bCars[1][0] = new MyBitmap(con, R.drawable.car02a, MyW);
		bCars[1][1] = new MyBitmap(con, R.drawable.car02b, MyW);
		bCars[1][2] = new MyBitmap(con, R.drawable.car02c, MyW);
		bCars[2] = new MyBitmap[3];
		bCars[2][0] = new MyBitmap(con, R.drawable.car03a, MyW);
		bCars[2][1] = new MyBitmap(con, R.drawable.car03b, MyW);
		bCars[2][2] = new MyBitmap(con, R.drawable.car03c, MyW);
		bCars[3] = new MyBitmap[3];
		bCars[3][0] = new MyBitmap(con, R.drawable.car04a, MyW);
		bCars[3][1] = new MyBitmap(con, R.drawable.car04b, MyW);
		bCars[3][2] = new MyBitmap(con, R.drawable.car04c, MyW);
		bCars[4] = new MyBitmap[3];
		bCars[4][0] = new MyBitmap(con, R.drawable.car05a, MyW);
		bCars[4][1] = new MyBitmap(con, R.drawable.car05b, MyW);
		bCars[4][2] = new MyBitmap(con, R.drawable.car05c, MyW);
		bCars[5] = new MyBitmap[3];
		bCars[5][0] = new MyBitmap(con, R.drawable.car06a, MyW);
		bCars[5][1] = new MyBitmap(con, R.drawable.car06b, MyW);
		bCars[5][2] = new MyBitmap(con, R.drawable.car06c, MyW);
		bCars[6] = new MyBitmap[3];
		bCars[6][0] = new MyBitmap(con, R.drawable.car07a, MyW);
		bCars[6][1] = new MyBitmap(con, R.drawable.car07b, MyW);
		bCars[6][2] = new MyBitmap(con, R.drawable.car07c, MyW);
		bCars[7] = new MyBitmap[3];
		bCars[7][0] = new MyBitmap(con, R.drawable.car08a, MyW);
		bCars[7][1] = new MyBitmap(con, R.drawable.car08b, MyW);
		bCars[7][2] = new MyBitmap(con, R.drawable.car08c, MyW);
		bCars[8] = new MyBitmap[3];
		bCars[8][0] = new MyBitmap(con, R.drawable.car09a, MyW);
		bCars[8][1] = new MyBitmap(con, R.drawable.car09b, MyW);
		bCars[8][2] = new MyBitmap(con, R.drawable.car09c, MyW);
		bCars[9] = new MyBitmap[3];
		bCars[9][0] = new MyBitmap(con, R.drawable.car10a, MyW);
		bCars[9][1] = new MyBitmap(con, R.drawable.car10b, MyW);
		bCars[9][2] = new MyBitmap(con, R.drawable.car10c, MyW);

		bHeart = new MyBitmap(con, R.drawable.heart, MyW);
	}

	/**
	 * Recycles every car bitmap and the heart and calls WallMng.destroy; the bitmaps cannot be
	 * drawn after this.
	 */
	public void destroy() {
		if (bCars != null)
			sub_destroy2(bCars);
		if (bHeart != null)
			sub_destroy(bHeart);
		if (WallMng != null)
			WallMng.destroy();
	}

	/**
	 * sub_destroy2, sub_destroy1 and sub_destroy walk from the 2D array to each bitmap, skipping
	 * null rows and entries.
	 */
	public void sub_destroy(MyBitmap b) {
		if (b != null) {
			b.bmp.recycle();
		}
	}

	public void sub_destroy1(MyBitmap[] b) {
		if (b != null) {
			for (int i = 0; i < b.length; i++)
				sub_destroy(b[i]);
		}
	}

	public void sub_destroy2(MyBitmap[][] b) {
		if (b != null) {
			for (int i = 0; i < b.length; i++)
				sub_destroy1(b[i]);
		}
	}

	public void MusicSet() {
		// The player is rebuilt only after MusicRelease has nulled it, so a resume that follows a
		// pause reloads the samples and rereads the sound preference.
		if (snd == null) {
			boolean isSound = Globals.getPreference(con, Globals.PrefSND, true);
			snd = new MyMusicSound(con, isSound);
		}
	}

	public void MusicRelease() {
		if (snd != null) {
			snd.release();
		}
		snd = null;
	}

	public void SoundOnOff(boolean tf) {
		if (snd != null) {
			snd.SoundOnOff(tf);
		}
	}

	public float colision(float x1, float y1, float d1, float x2, float y2) {
		// 移動ベクトルを作る
		v1.set(x1, y1, x2, y2);
		// atan2 gives -180 to 180 degrees for v1; subtracting 180 reverses the direction into -360
		// to 0, and chkDeg wraps that into 0 to 360. For example, v1 = (1, 0) gives 0, then -180,
		// then 180.
		return Globals.chkDeg((float) Math.toDegrees(Math.atan2(v1.y,
				v1.x)) - 180);
	}
}
