/*
 * Shared static helpers for the game: random values, text drawn centred on a point, angle wrapping
 * and shortest-turn maths, a square hit test, and typed wrappers around the default
 * SharedPreferences. The timing constants fix the frame step used by the rest of the game. One
 * clock-seeded Random feeds every random helper. The two preference keys name the background and
 * sound switches that MyActivity and MyDataManager read and write.
 */
package info.garvetix.chiiku.energeticcars2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.preference.PreferenceManager;

import java.util.Random;

public class Globals {
	static public final int _MoveMillSecond = 20;
	/**
	 * 1000 / 20 gives 50 frames per second; both are ints, so a step that does not divide 1000
	 * would be truncated.
	 */
	static public final int _FPS = 1000 / _MoveMillSecond;
	/**
	 * Multiplying radians by this gives degrees, e.g. PI/2 * _180PI = 90.
	 */
	static public final float _180PI = (float) (180 / Math.PI);
	/**
	 * Always false because of the && false term, whatever DEBUG is.
	 */
	static public final boolean isLog = BuildConfig.DEBUG && false;
	/**
	 * Seeded from the clock, so each launch gets a different sequence.
	 */
	static public final Random rand = new Random(System.currentTimeMillis());

	static public void Log(String s) {
	}

	static public boolean RandomTF() {
		return rand.nextBoolean();
	}

	/**
	 * Returns 0 to max-1; max must be positive or Random.nextInt throws.
	 */
	static public int RandomNum(int max) {
		return rand.nextInt(max);
	}

	static public float RandomFNum(int max) {
		return rand.nextFloat() * max;
	}

	static public int RandomPM() {
		return rand.nextBoolean() ? 1 : -1;
	}

	/**
	 * One colour channel value in 0 to 255.
	 */
	static public int RandomCol() {
		return rand.nextInt(256);
	}

	static public int RandomWallCol() {
		int c;
		// Each of the seven cases has probability 1/7; only 6 reaches the default, which gives
		// gray.
		switch (RandomNum(7)) {
		case 0:
			c = Color.RED;
			break;
		case 1:
			c = Color.GREEN;
			break;
		case 2:
			c = Color.BLUE;
			break;
		case 3:
			c = Color.CYAN;
			break;
		case 4:
			c = Color.MAGENTA;
			break;
		case 5:
			c = Color.YELLOW;
			break;
		default:
			c = Color.GRAY;
			break;
		}
		return c;
	}

	static public void drawText(Canvas c, float x, float y, String txt,
			int fontSize, int Col, Paint p, Paint.FontMetrics fm) {
		// Centres txt on (x, y): half the measured width is subtracted, and since ascent is
		// negative, subtracting (ascent+descent)/2 moves the baseline down, e.g. ascent -20 and
		// descent 5 give y+7.5. fm is used as passed, so it must describe p at fontSize.
		p.setTextSize(fontSize);
		p.setColor(Col);
		c.drawText(txt, x - p.measureText(txt) / 2, y - (fm.ascent + fm.descent)
				/ 2, p);
	}

	/** 浮動小数の角度を 0 ～360 境に収める **/
	static public float chkDeg(float d) {
		// Only one 360 step is applied, so inputs from -360 up to 720 land in 0 to 360, e.g. -30
		// gives 330 and 370 gives 10.
		if (d < 0) {
			d += 360;
		} else if (d >= 360) {
			d -= 360;
		}
		return d;
	}

	/** 自分の角度と指定の角度の差を近い方の角度として -180～180 で返す **/
	static public float getNearDeg(float TarMinusNowDeg) {
		// -180～180の範囲で返す
		float td = TarMinusNowDeg;
		// A difference of 350 becomes -10, the shorter turn the other way.
		if (td < -180)
			td += 360;
		if (td > 180)
			td -= 360;
		return td;
	}

	/** 自分の角度と指定の角度の差を近い方の角度として -MaxDeg～MaxDeg で返す **/
	static public float getNearDeg2(float TarMinusNowDeg, float MaxDeg) {
		float td = TarMinusNowDeg;
		if (td < -180)
			td += 360;
		if (td > 180)
			td -= 360;
		// Caps the shortest turn at the per-step limit, e.g. 300 with MaxDeg 30 wraps to -60 and
		// returns -30.
		if (td > MaxDeg) {
			return MaxDeg;
		} else if (td < -MaxDeg) {
			return -MaxDeg;
		} else {
			return td;
		}
	}

	static public boolean isNearPoint(float x1, float y1, float x2, float y2,
			float sizeR) {
		// Tests a square of half-side sizeR around (x2, y2) with inclusive edges, not a circle.
		if (x1 <= x2 + sizeR && x1 >= x2 - sizeR && y1 <= y2 + sizeR
				&& y1 >= y2 - sizeR)
			return true;
		else
			return false;
	}

	static public final String PrefBG = "AppPref_BG";
	static public final String PrefSND = "AppPref_SND";

	/**
	 * The getters return Def when the key is absent; a key stored with another type makes
	 * SharedPreferences throw ClassCastException.
	 */
	static public boolean getPreference(Context con, String name, boolean Def) {
		return PreferenceManager.getDefaultSharedPreferences(
				con.getApplicationContext()).getBoolean(name, Def);
	}

	static public int getPreference(Context con, String name, int Def) {
		return PreferenceManager.getDefaultSharedPreferences(
				con.getApplicationContext()).getInt(name, Def);
	}

	static public float getPreference(Context con, String name, float Def) {
		return PreferenceManager.getDefaultSharedPreferences(
				con.getApplicationContext()).getFloat(name, Def);
	}

	static public long getPreference(Context con, String name, long Def) {
		return PreferenceManager.getDefaultSharedPreferences(
				con.getApplicationContext()).getLong(name, Def);
	}

	static public String getPreference(Context con, String name, String Def) {
		return PreferenceManager.getDefaultSharedPreferences(
				con.getApplicationContext()).getString(name, Def);
	}

	/**
	 * Each setter opens its own editor and calls commit(), which writes synchronously, so the
	 * value is stored when the call returns and the calling thread waits for it.
	 */
	static public void putPreference(Context con, String name, boolean val) {
		PreferenceManager.getDefaultSharedPreferences(
				con.getApplicationContext()).edit().putBoolean(name, val)
				.commit();
	}

	static public void putPreference(Context con, String name, int val) {
		PreferenceManager.getDefaultSharedPreferences(
				con.getApplicationContext()).edit().putInt(name, val).commit();
	}

	static public void putPreference(Context con, String name, float val) {
		PreferenceManager.getDefaultSharedPreferences(
				con.getApplicationContext()).edit().putFloat(name, val)
				.commit();
	}

	static public void putPreference(Context con, String name, long val) {
		PreferenceManager.getDefaultSharedPreferences(
				con.getApplicationContext()).edit().putLong(name, val).commit();
	}

	static public void putPreference(Context con, String name, String val) {
		PreferenceManager.getDefaultSharedPreferences(
				con.getApplicationContext()).edit().putString(name, val)
				.commit();
	}

}
