package info.garvetix.chiiku.energeticcars2;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;

/**
 * The player's gesture: the points of one drag, kept a few pixels apart, drawn while the finger is
 * down. The UI thread writes it and the frame thread draws it, so both go through this lock.
 */
public class TouchManager2 {

	/** 定数 */
	//点の間隔(480幅)
	public static final float _Space = 10;
	//タップとみなす半径(480幅)
	public static final float _TapR = 10;

	/** Variables */
	float space;
	float tapR;

	//ストロークの点
	ArrayList<PointF> touch = new ArrayList<PointF>();

	boolean isTouch;	//指が下りている
	boolean isMove;		//タップ半径を出た
	float sX, sY;		//下りた位置
	float lX, lY;		//最後に残した点

	int di;	//ワークインデックス

	Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TouchManager2(int w, int h, float hiritsu) {
		space = _Space * hiritsu;
		tapR = _TapR * hiritsu;

		// 壁と同じ太さ、どの背景でも見える色
		p.setStrokeWidth(3 * hiritsu);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeCap(Paint.Cap.SQUARE);
		p.setColor(Color.MAGENTA);
	}

	/** 指が下りた */
	public synchronized void touch(float x, float y) {
		touch.clear();
		touch.add(new PointF(x, y));
		sX = lX = x;
		sY = lY = y;
		isMove = false;
		isTouch = true;
	}

	/** 指が動いた */
	public synchronized void touchMove(float x, float y) {
		if (!isTouch)
			return;
		if (!isMove && !Globals.isNearPoint(x, y, sX, sY, tapR))
			isMove = true;
		// 最後の点から space 以上離れたら残す
		if (Math.hypot(x - lX, y - lY) >= space) {
			touch.add(new PointF(x, y));
			lX = x;
			lY = y;
		}
	}

	/** 指が離れた: ストロークなら true、タップなら false */
	public synchronized boolean touchEnd(float x, float y) {
		touchMove(x, y);
		if (isTouch && (x != lX || y != lY))
			touch.add(new PointF(x, y));
		return isTouch && isMove;
	}

	/** ジェスチャー終わり */
	public synchronized void touchEndOk() {
		isTouch = false;
		touch.clear();
	}

	/** 描画 */
	public synchronized void draw(Canvas c) {
		if (!isTouch)
			return;
		for (di = 1; di < touch.size(); di++) {
			c.drawLine(touch.get(di - 1).x, touch.get(di - 1).y,
					touch.get(di).x, touch.get(di).y, p);
		}
	}
}
