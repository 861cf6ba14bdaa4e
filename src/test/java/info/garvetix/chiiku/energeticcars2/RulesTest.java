/*
 * Checks single game rules directly on a MyDataManager for a 480x800 screen, without launching the
 * activity: wall hit tests, wall weakening and breaking, the difference between a tap and a
 * stroke, the limits of the effect pools, the angle helpers and Vector2D.div.
 */
package info.garvetix.chiiku.energeticcars2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules that the game rests on. */
public class RulesTest extends Host {

	/**
	 * JUnit makes a new instance for each test, so each test gets an empty set of walls.
	 */
	MyDataManager data = new MyDataManager(RuntimeEnvironment.getApplication(), 480, 800);

	/**
	 * A two-point stroke makes one wall, and the first one made goes into slot 0.
	 */
	WallManager wall(float x1, float y1, float x2, float y2) {
		data.WallMng.make(new ArrayList<PointF>(Arrays.asList(new PointF(x1, y1), new PointF(x2, y2))));
		return data.WallMng;
	}

	@Test
	public void hitChkNearStartEndMiddleAndMiss() {
		WallManager w = wall(100, 100, 200, 100);
		// With radius 10 around the segment from 100 to 200, a point about 9 px from an end or 9
		// px off the middle hits, and a point 11 px off misses.
		assertEquals(0, w.hitChk(92, 104, 10));
		assertEquals(0, w.hitChk(208, 96, 10));
		assertEquals(0, w.hitChk(150, 109, 10));
		assertEquals(-1, w.hitChk(150, 111, 10));
		assertEquals(-1, w.hitChk(89, 100, 10));
	}

	@Test
	public void hitChk2ReportsNothingAheadOnlyAndBoth() {
		WallManager w = data.WallMng;
		assertEquals(0, w.hitChk2(100, 100, 10, 0));
		wall(125, 85, 125, 100);
		assertEquals(1, w.hitChk2(100, 100, 10, 0));
		wall(125, 100, 125, 130);
		assertEquals(2, w.hitChk2(100, 100, 10, 0));
	}

	@Test
	public void boundWeakensFlashesRecoversAndBreaksAtZero() {
		WallManager w = wall(100, 100, 200, 100);
		// bound returns false while the wall survives and takes it from 255 to 225, and move gives
		// 1 back.
		assertFalse(w.bound(0));
		assertEquals(225, w.pw[0]);
		assertTrue(w.pwf.weff[0].isAlive);
		w.move(0);
		assertEquals(226, w.pw[0]);
		w.pw[0] = 30;
		// At 30 the hit breaks the wall: the slot is freed and the breaking effect and sound
		// start, and a later bound on that slot returns false.
		assertTrue(w.bound(0));
		assertFalse(w.isUse[0]);
		assertTrue(w.pwf2.weff[0].isAlive);
		assertTrue(shadowOf(data.snd.sp).wasResourcePlayed(R.raw.kabe));
		assertFalse(w.bound(0));
	}

	@Test
	public void touchTellsTapFromStrokeAndSpacesPoints() {
		TouchManager2 t = data.TouchMng;
		t.touch(100, 100);
		t.touchMove(105, 98);
		// 105,98 lies within the tap radius of 100,100, so touchEnd reports a tap.
		assertFalse(t.touchEnd(103, 100));
		t.touchEndOk();
		t.touch(0, 0);
		for (int x = 1; x <= 35; x++)
			t.touchMove(x, 0);
		assertTrue(t.touchEnd(35, 0));
		ArrayList<Float> xs = new ArrayList<Float>();
		for (PointF p : t.touch)
			xs.add(p.x);
		// Points 10 px apart are kept at 0, 10, 20 and 30, and the end adds 35 because it differs
		// from the last point kept.
		assertEquals(Arrays.asList(0f, 10f, 20f, 30f, 35f), xs);
		t.touchEndOk();
		assertTrue(t.touch.isEmpty());
	}

	@Test
	public void fullEffectPoolsDropTheRestAndFreeSlotsAtTheEnd() {
		ParWallEffect e = new ParWallEffect(data);
		ParWallEffect2 e2 = new ParWallEffect2(data);
		// The loop makes _Max + 1 effects, so the last one is dropped and slot 99 keeps i = 99.
		for (int i = 0; i <= ParWallEffect2._Max; i++) {
			e.make(i, 0, i, 10);
			e2.make(i, 0, i, 10, i);
		}
		assertEquals(ParWallEffect._Max - 1, (int) e.weff[ParWallEffect._Max - 1].x1);
		assertEquals(ParWallEffect2._Max - 1, e2.weff[ParWallEffect2._Max - 1].Col);
		for (int i = 0; i < ParWallEffect2._Cnt; i++)
			e2.move(0);
		assertFalse(e2.weff[0].isAlive);
		// After _Cnt moves every effect has expired, so the next one takes slot 0.
		e2.make(7, 0, 7, 10, 7);
		assertEquals(7, e2.weff[0].Col);
	}

	@Test
	public void anglesAndNearPointAtTheirEdges() {
		assertEquals(330, Globals.chkDeg(-30), 0);
		assertEquals(0, Globals.chkDeg(360), 0);
		assertEquals(359, Globals.chkDeg(359), 0);
		// 300 is 60 degrees the other way, so it is limited to -30, -190 is 170 and is limited to
		// 30, and -10 stays as it is.
		assertEquals(-30, Globals.getNearDeg2(300, 30), 0);
		assertEquals(30, Globals.getNearDeg2(-190, 30), 0);
		assertEquals(-10, Globals.getNearDeg2(-10, 30), 0);
		// 110,90 is about 14.1 px away, yet counts as near, so the check goes axis by axis with 10
		// itself inside.
		assertTrue(Globals.isNearPoint(110, 90, 100, 100, 10));
		assertFalse(Globals.isNearPoint(110.5f, 100, 100, 100, 10));
		assertEquals(180, data.colision(0, 0, 0, 1, 0), 0.001);
		assertEquals(270, data.colision(0, 0, 0, 0, 1), 0.001);
	}

	@Test
	public void vectorDivResetsNaNOnly() {
		// 0/0 gives NaN, which is reset to 0, while 3/0 stays infinite.
		Vector2D v = new Vector2D(0, 3).div(0);
		assertEquals(0, v.x, 0);
		assertTrue(Float.isInfinite(v.y));
	}
}
