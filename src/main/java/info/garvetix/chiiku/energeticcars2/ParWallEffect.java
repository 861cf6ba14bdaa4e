/*
 * Keeps a pool of up to 30 flashing line effects. make fills the first free slot with a segment
 * and a 50-step life, move counts lives down and picks new random colours, and draw strokes the
 * live ones. When all 30 are live, make drops the request.
 */
package info.garvetix.chiiku.energeticcars2;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ParWallEffect {

	/** 定数 */
	public static final int _Max = 30;

	/** Variables */

	//ワークindex
	int ci, di, ki, mi;

	//Paint
	Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

	//WallEffects
	walleffects[] weff;

	public class walleffects {
		float x1, y1;	//壁初期始点
		float x2, y2;	//壁終点

		int Col;		//色
		int Cnt;			//カウント

		boolean isAlive;
	}

	// コンストラクタ
	public ParWallEffect(MyDataManager _data) {

		// Stroke width is read from WallSize once, at construction.
		p.setStrokeWidth(_data.WallSize);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeCap(Paint.Cap.SQUARE);
		p.setStrokeJoin(Paint.Join.ROUND);

		weff = new walleffects[_Max];
		for (int i = 0; i < _Max; i++) {
			weff[i] = new walleffects();
			weff[i].isAlive = false;
		}
	}


	/** クリア */
	public void clear() {
		for (ci = 0; ci < _Max; ci++) {
			weff[ci].isAlive = false;
		}
	}


	/** Effects生成 */
	public void make(float _x1, float _y1, float _x2, float _y2) {
		for (ki = 0; ki < _Max; ki++) {
			//生きてるな
			if (weff[ki].isAlive) {
				continue;
			}

			//空いてるindexを発見
			weff[ki].x1 = _x1;
			weff[ki].y1 = _y1;
			weff[ki].x2 = _x2;
			weff[ki].y2 = _y2;
			weff[ki].Col = Globals.RandomWallCol();
			// Life in move() steps.
			weff[ki].Cnt = 50;

			weff[ki].isAlive = true;
			break;
		}
	}


	/** 移動 */
	public void move(long now) {
		//表示カウンタを更新
		for (int mi = 0; mi < _Max; mi++) {
			if (!weff[mi].isAlive) {
				continue;
			}
			weff[mi].Cnt--;
			// The colour check below still runs on the step a slot dies.
			if (weff[mi].Cnt <= 0) {
				weff[mi].isAlive = false;
			}

			//2フレームごとに色が変化
			if (weff[mi].Cnt % 2 == 0) {
				weff[mi].Col = Globals.RandomWallCol();
			}

		}
	}


	/** 描画 */
	public void draw(Canvas c) {
		for (int di = 0; di < _Max; di++) {
			if (!weff[di].isAlive) {
				continue;
			}

			p.setColor(weff[di].Col);
			c.drawLine(
					weff[di].x1, weff[di].y1,
					weff[di].x2, weff[di].y2,
					p);
		}
	}
}
