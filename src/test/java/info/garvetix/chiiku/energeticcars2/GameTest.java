/*
 * Starts the real MyActivity through Host and plays it the way a player would, with taps, drags,
 * menu items, keys and lifecycle steps, and then checks the game's state through the data manager
 * that the surface view's controller holds. The helpers count wall slots in use and live cars, and
 * report whether any horn sound played. view() renders the background view alone, while holder.bmp
 * keeps the surface's last posted frame. The state checks that follow a touch rely on Host running
 * the main looper after every event.
 */
package info.garvetix.chiiku.energeticcars2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** One test for each thing the game does, through MyActivity as the start runs it. */
public class GameTest extends Host {

	MyDataManager data() {
		return sv.ctrl.data;
	}

	ShadowSoundPool pool() {
		return shadowOf(data().snd.sp);
	}

	boolean horn() {
		return pool().wasResourcePlayed(R.raw.horn01) || pool().wasResourcePlayed(R.raw.horn02)
				|| pool().wasResourcePlayed(R.raw.horn03);
	}

	int walls() {
		int n = 0;
		for (boolean u : data().WallMng.isUse)
			n += u ? 1 : 0;
		return n;
	}

	int cars() {
		int n = 0;
		for (ParCar car : data().CarMng.cars)
			n += car.isAlive ? 1 : 0;
		return n;
	}

	/**
	 * Only act.mv is drawn, which is the layer behind the surface, so pixel 10,10 shows the
	 * background colour and none of the game's frame.
	 */
	Bitmap view() {
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		act.mv.draw(new Canvas(b));
		return b;
	}

	@Test
	public void startShowsBothLayersAndRunsFrames() {
		start();
		assertSame(act.findViewById(R.id.id_llb), act.mv.getParent());
		assertSame(act.findViewById(R.id.id_llf), sv.getParent());
		assertNotNull(act.findViewById(R.id.ads));
		assertTrue(act.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		// The first start shows this grey, the same colour the background test gets when the
		// preference is 0.
		assertEquals(Color.rgb(240, 240, 240), view().getPixel(10, 10));
		frames(3);
	}

	@Test
	public void dragShowsStrokeThenMakesOutlinedWalls() {
		start();
		touch(MotionEvent.ACTION_DOWN, 100, 300);
		// The moves come 4 px apart, so the stroke keeps a point about every 10 px, and a frame
		// drawn while the finger is down shows it in magenta.
		for (int x = 104; x <= 200; x += 4)
			touch(MotionEvent.ACTION_MOVE, x, 300);
		frames(1);
		assertEquals(Color.MAGENTA, holder.bmp.getPixel(150, 300));
		touch(MotionEvent.ACTION_UP, 200, 300);
		// Lifting the finger splits the stroke from 100 to 200 into several segments, and a 1 px
		// check at 198 proves that they reach its end.
		assertTrue(walls() >= 5);
		assertNotEquals(-1, data().WallMng.hitChk(198, 300, 1));
		assertTrue(pool().wasResourcePlayed(R.raw.kabemake));
		frames(1);
		assertNotEquals(Color.MAGENTA, holder.bmp.getPixel(150, 300));
		// the outline's square cap shows past the wall's end
		assertTrue(Color.red(view().getPixel(202, 300)) < 200);
	}

	@Test
	public void tapBreaksNearWallsWithTheirEffect() {
		start();
		drag(100, 300, 200, 300);
		WallManager w = data().WallMng;
		// The slots in use are copied before the tap, so that afterwards the walls that were
		// removed can be told apart from the ones that stayed.
		boolean[] used = w.isUse.clone();
		pool().clearPlayed();
		tap(150, 320);
		assertEquals(-1, w.hitChk(150, 320, 24));
		ArrayList<Integer> gone = new ArrayList<Integer>(), shown = new ArrayList<Integer>();
		for (int i = 0; i < used.length; i++)
			if (used[i] && !w.isUse[i])
				gone.add(w.Col[i]);
		for (ParWallEffect2.walleffects e : w.pwf2.weff)
			if (e.isAlive)
				shown.add(e.Col);
		assertTrue(gone.size() >= 2 && walls() > 0);
		gone.sort(null);
		shown.sort(null);
		// Both lists are sorted and compared as multisets, so each wall removed started exactly
		// one breaking effect, in its own colour.
		assertEquals(gone, shown);
		// The tap breaks at least two walls but plays the breaking sound only once.
		assertEquals(1, pool().getResourcePlaybacks(R.raw.kabe).size());
		assertEquals(0, cars());
	}

	@Test
	public void tapSendsCarsUpToEight() {
		start();
		tap(100, 200);
		ParCar car = data().CarMng.cars[0];
		// A new car starts at the middle of one of the four screen edges.
		assertTrue(Arrays.asList("0,400", "240,0", "480,400", "240,800")
				.contains((int) car.X + "," + (int) car.Y));
		assertTrue(horn());
		// 52 frames of 20 ms each give 1040 ms of game clock, enough for the car to arrive near
		// the tap within 10 and 16 px.
		frames(52);
		assertEquals(1, car.status);
		assertEquals(100, car.X, 10);
		assertEquals(200, car.Y, 16);
		for (int i = 0; i < 7; i++)
			tap(300, 600);
		pool().clearPlayed();
		tap(300, 600);
		// Seven more taps make eight cars, and a ninth tap neither adds a car nor sounds a horn.
		assertEquals(8, cars());
		assertFalse(horn());
	}

	@Test
	public void carHittingWallWeakensItWithFlash() {
		start();
		tap(240, 400);
		frames(52);
		ParCar car = data().CarMng.cars[0];
		car.X = 240;
		car.Y = 400;
		// Deg 0 points along +x, as hitChk2 in RulesTest shows, so the car faces the wall at x
		// 265.
		car.Deg = 0;
		car.Type = 1;
		WallManager w = data().WallMng;
		w.make(new ArrayList<PointF>(Arrays.asList(new PointF(265, 350), new PointF(265, 450))));
		for (int i = 0; i < 20 && w.pw[0] == 255; i++)
			frames(1);
		// One hit takes 30 off, and one step of recovery gives 1 back, the same 225 then 226 that
		// RulesTest shows.
		assertEquals(255 - 30 + 1, w.pw[0]);
		assertTrue(w.pwf.weff[0].isAlive);
		assertTrue(car.status >= 10);
	}

	@Test
	public void menuExitFinishes() {
		start();
		menu(1);
		assertTrue(act.isFinishing());
	}

	@Test
	public void menuEtcOpensWebPage() {
		start();
		menu(2);
		Intent it = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, it.getAction());
		assertEquals("http://developer.example/", it.getDataString());
	}

	@Test
	public void menuClearRemovesWallsAndCars() {
		start();
		drag(100, 300, 200, 300);
		tap(240, 600);
		menu(3);
		assertEquals(0, walls());
		assertEquals(0, cars());
	}

	@Test
	public void menuSoundSwitchesAndStores() {
		start();
		// The title names the action, so it reads Sound OFF while the sound is on.
		assertEquals("Sound OFF", menu().findItem(4).getTitle().toString());
		menu(4);
		assertFalse(Globals.getPreference(act, Globals.PrefSND, true));
		assertEquals("Sound ON", menu().findItem(4).getTitle().toString());
		tap(240, 400);
		assertFalse(horn());
	}

	@Test
	public void menuBackgroundCyclesAndIsRestored() {
		start();
		// cols[0] is never compared, because the first press, to preference 1, is not checked.
		int[] cols = { 0, Color.rgb(32, 128, 224), Color.rgb(50, 50, 50), Color.rgb(255, 128, 0),
				Color.rgb(240, 240, 240) };
		for (int i = 1; i <= 5; i++) {
			menu(5);
			// Each press steps the stored preference through 1, 2, 3, 4 and 0.
			assertEquals(i % 5, Globals.getPreference(act, Globals.PrefBG, -1));
			if (i != 1)
				assertEquals(cols[i - 1], view().getPixel(10, 10));
		}
		// A sixth press stores 1, and the restart after close must bring back that background.
		menu(5);
		close();
		start();
		assertEquals(Color.rgb(190, 225, 170), view().getPixel(10, 10));
	}

	@Test
	public void backFinishes() {
		start();
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(act.isFinishing());
	}

	@Test
	public void pauseStopsFramesAndSoundResumeRestores() {
		start();
		MyDataManager data = data();
		pause();
		// Once the surface is gone no frame is posted within 300 ms, and the pause has released
		// the sound.
		assertFalse(frame(300));
		assertNull(data.snd);
		// A sound preference written while paused is read again on resume.
		Globals.putPreference(act, Globals.PrefSND, false);
		resume();
		frames(2);
		assertFalse(data.snd.isSound);
		close();
		assertTrue(data.bCars[0][0].bmp.isRecycled());
	}

	@Test
	public void loggerTimesFrames() {
		// log1tbk is static, so it keeps its value from earlier tests in the same JVM unless it is
		// zeroed before start.
		ReflectionHelpers.setStaticField(MyLogger.class, "log1tbk", 0L);
		start();
		frames(60);
		ShadowLog.LogItem item = ShadowLog.getLogsForTag("AppLog").get(0);
		assertEquals(Log.VERBOSE, item.type);
		assertTrue(item.msg.startsWith("FPS="));
	}
}
