/*
 * Times game frames for debugging. Call log1 at frame start, log1point at a midpoint and log1End
 * at frame end. A frame count and the total frame time accumulate, and about once a second one
 * verbose line shows the count, the total, the average and the last frame's two parts.
 */
package info.garvetix.chiiku.energeticcars2;

import android.util.Log;

public class MyLogger {
	/**
	 * Equals DEBUG, which is true.
	 */
	private static final boolean logdips1 = BuildConfig.DEBUG && true;
	private static long log1tm1 = 0;
	private static long log1tm2 = 0;
	private static long log1tme = 0;
	private static long log1tbk = 0;
	private static long log1tmcnt = 0;
	private static long log1fps = 0;

	public static void log1() {
		if (!logdips1)
			return;
		++log1fps;
		log1tm1 = System.currentTimeMillis();
	}

	public static void log1point() {
		if (!logdips1)
			return;
		log1tm2 = System.currentTimeMillis();
	}

	public static void log1End(String s1, String s2) {
		if (!logdips1)
			return;
		log1tme = System.currentTimeMillis();
		log1tmcnt += (log1tme - log1tm1);

		if (log1tbk == 0)
			log1tbk = log1tme;
		// The check fires once more than 1000 ms have passed since log1tbk; the counters then
		// reset for the next window.
		if (log1tbk + 1000 < log1tme) {
			Log.v("AppLog", "FPS=" + log1fps + ", Total=" + log1tmcnt
					+ "ms(/" + log1fps + "=" + (log1tmcnt / log1fps)
					+ "), Sample-> 1Fps=[" + s1 + "]="
					+ (log1tm2 - log1tm1) + ",[" + s2 + "]="
					+ (log1tme - log1tm2));
			log1tbk = log1tm2;
			log1tmcnt = 0;
			log1fps = 0;
		}
	}
}
