/*
 * Passes touch, frame and draw calls from the surface view to MyDataManager and its wall, touch
 * and car managers, and asks mv to redraw when walls change. data stays null until setWH, so every
 * entry point does nothing before the screen size is known.
 */
package info.garvetix.chiiku.energeticcars2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

public class MyController {
	Context con;
	MyDataManager data = null;
	MyView mv = null;
	long now;

	public MyController(Context _con, MyView _mv) {
		con = _con;
		mv = _mv;
	}

	public void setWH(int W, int H) {
		// Builds a fresh data manager, with all its bitmaps and sound, then hands it to mv.
		data = new MyDataManager(con, W, H);
		mv.setData(data); // VIEWに渡す
	}

	public void resume() {
		if (data != null)
			data.MusicSet();
	}

	public void pause() {
		if (data != null)
			data.MusicRelease();
	}

	public void destroy() {
		if (data != null)
			data.destroy();
	}

	public void clear() {
		if (data != null) {
			data.WallMng.clear();
			data.CarMng.clear();
			mv.inv();
		}
	}

	public void touch(float x, float y) {
		if (data != null)
			data.TouchMng.touch(x, y);
	}

	public void touchMove(float x, float y) {
		if (data != null)
			data.TouchMng.touchMove(x, y);
	}

	public void touchEnd(float x, float y) {
		if (data != null) {
			// A true result from touchEnd means the gesture counts as a stroke, so a wall is tried
			// from the touch record. Otherwise the tap goes to the walls first and reaches the
			// cars only if no wall takes it. touchEndOk always runs to close the gesture.
			if (data.TouchMng.touchEnd(x, y)) {
				if (data.WallMng.make(data.TouchMng.touch)) {
					mv.inv();
				}
			} else {
				// 壁をタッチできるか判定
				if (data.WallMng.isTouch(x, y)) {
					mv.inv();
				} else {
					data.CarMng.tap(x, y);
				}
			}
			data.TouchMng.touchEndOk();
		}
	}

	public void moves() {
		if (data != null) {
			// One timestamp drives both managers, so cars and walls move on the same clock in a
			// frame; cars move first.
			now = System.currentTimeMillis();
			data.CarMng.move(now, mv);
			data.WallMng.move(now);
		}
	}

	public void draws(Canvas c) {
		if (data != null) {
			// 背景
			c.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

			data.TouchMng.draw(c);
			data.WallMng.draw(c);
			data.CarMng.draw(c);
		}
	}

}
