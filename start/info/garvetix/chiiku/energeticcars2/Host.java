/*
 * The start's host: under Robolectric it does a phone's part for the real MyActivity and no more.
 * A 480x800 mdpi screen with native graphics; a surface whose canvas is a bitmap, created and
 * changed after layout as Android does; Robolectric's clock driving the game's, one 20 ms frame
 * at a time; touches, the options menu, keys and the lifecycle. Play and the tests extend it.
 * It reads no clock of its own: its waits are the JDK's, in real time.
 */
package info.garvetix.chiiku.energeticcars2;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi", shadows = Host.Surface.class,
		instrumentedPackages = "info.garvetix.chiiku.energeticcars2")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@DoNotInstrument
public abstract class Host {
	ActivityController<MyActivity> ctl;
	MyActivity act;
	MySurfaceView sv;
	Holder holder;
	boolean running;
	long downTime;

	/** SurfaceView's holder, here a bitmap that the game's thread draws into. */
	@Implements(SurfaceView.class)
	@DoNotInstrument
	public static class Surface extends ShadowSurfaceView {
		final Holder holder = new Holder();

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	@DoNotInstrument
	public static class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
		Bitmap bmp;
		final Semaphore posted = new Semaphore(0);

		@Override
		public Canvas lockCanvas() {
			return bmp == null ? null : new Canvas(bmp);
		}

		@Override
		public void unlockCanvasAndPost(Canvas c) {
			posted.release();
		}
	}

	/** Launches MyActivity, lays it out and gives it its surface. */
	MyActivity start() {
		ctl = Robolectric.buildActivity(MyActivity.class).setup();
		act = ctl.get();
		sv = act.sv;
		holder = ((Surface) Shadow.extract(sv)).holder;
		surface();
		return act;
	}

	/** surfaceCreated and surfaceChanged, then waits for the new frame loop's first frame. */
	void surface() {
		holder.bmp = Bitmap.createBitmap(sv.getWidth(), sv.getHeight(), Bitmap.Config.ARGB_8888);
		holder.posted.drainPermits();
		running = true;
		for (SurfaceHolder.Callback cb : holder.getCallbacks())
			cb.surfaceCreated(holder);
		for (SurfaceHolder.Callback cb : holder.getCallbacks())
			cb.surfaceChanged(holder, PixelFormat.TRANSPARENT, holder.bmp.getWidth(), holder.bmp.getHeight());
		// The loop takes its start time when its thread first runs: step until a frame comes.
		for (int i = 0; i < 20 && !frame(500); i++) {
		}
		idle();
	}

	/** One 20 ms step of the game's clock; true once the frame it gives is posted. */
	boolean frame(long waitMs) {
		ShadowSystemClock.advanceBy(Duration.ofMillis(Globals._MoveMillSecond));
		try {
			return holder.posted.tryAcquire(waitMs, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * n frame steps, each waiting for its posted frame and then running the main looper (MyView's
	 * redraws); without a surface (paused) only the clock moves.
	 */
	void frames(int n) {
		for (int i = 0; i < n; i++) {
			if (!frame(running ? 10000 : 0) && running)
				throw new AssertionError("no frame posted");
			idle();
		}
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		if (action == MotionEvent.ACTION_DOWN)
			downTime = now;
		MotionEvent e = MotionEvent.obtain(downTime, now, action, x, y, 0);
		sv.dispatchTouchEvent(e);
		e.recycle();
		idle();
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Down at the first point, moves of at most 4 px through the rest, up at the last. */
	void drag(float... xy) {
		touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2) {
			float dx = xy[i] - xy[i - 2], dy = xy[i + 1] - xy[i - 1];
			int n = Math.max(1, (int) Math.ceil(Math.hypot(dx, dy) / 4));
			for (int k = 1; k <= n; k++)
				touch(MotionEvent.ACTION_MOVE, xy[i - 2] + dx * k / n, xy[i - 1] + dy * k / n);
		}
		touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
	}

	/** The options menu as the activity builds and prepares it when it opens. */
	RoboMenu menu() {
		RoboMenu m = new RoboMenu(act);
		act.onCreateOptionsMenu(m);
		act.onPrepareOptionsMenu(m);
		return m;
	}

	void menu(int id) {
		act.onOptionsItemSelected(menu().findItem(id));
		idle();
	}

	void key(int code) {
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		idle();
	}

	/** onPause and onStop, then the surface destroyed. */
	void pause() {
		ctl.pause().stop();
		destroyed();
		idle();
	}

	void destroyed() {
		running = false;
		for (SurfaceHolder.Callback cb : holder.getCallbacks())
			cb.surfaceDestroyed(holder);
	}

	/** onRestart, onStart and onResume, then the surface created and changed again. */
	void resume() {
		ctl.restart().resume();
		surface();
	}

	void close() {
		pause();
		ctl.destroy();
		idle();
	}

	/** The window drawn, with the surface's last posted frame over it, as a PNG file. */
	void shot(String file) throws Exception {
		View d = act.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		d.draw(c);
		int[] at = new int[2];
		sv.getLocationInWindow(at);
		c.drawBitmap(holder.bmp, at[0], at[1], null);
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Ends the game's frame thread, so that it does not run on into the next test. */
	@After
	public void end() {
		if (sv != null) {
			sv.Pause();
			destroyed();
		}
	}
}
