package info.garvetix.chiiku.energeticcars2;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Pool of 100 breaking walls: the two halves of a removed segment drift apart along it and fade
 * out in the wall's colour for _Cnt move() calls; make() drops the effect silently when all slots
 * are in use.
 */
public class ParWallEffect2 {

	/** 定数 */
	public static final int _Max = 100;
	public static final int _Cnt = 25;

	/** Variables */

	//ワークindex
	int ci, di, ki, mi;

	//1フレームの広がり
	float speed;
	float off;

	//Paint
	Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);

	//方向を求めるやつ
	Vector2D vec = new Vector2D();

	//WallEffects
	walleffects[] weff;

	public class walleffects {
		float x1, y1;	//壁始点
		float x2, y2;	//壁終点
		float xc, yc;	//中点
		float ux, uy;	//始点から終点への単位ベクトル

		int Col;		//色
		int Cnt;		//カウント

		boolean isAlive;
	}

	// コンストラクタ
	public ParWallEffect2(MyDataManager _data) {

		speed = 1.5f * _data.hiritsu;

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
	public void make(float _x1, float _y1, float _x2, float _y2, int _Col) {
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
			weff[ki].xc = (_x1 + _x2) / 2;
			weff[ki].yc = (_y1 + _y2) / 2;
			// A zero-length wall gives 0/0, which div resets to 0: its halves stay in place.
			vec.set(_x1, _y1, _x2, _y2).div(vec.length());
			weff[ki].ux = vec.x;
			weff[ki].uy = vec.y;
			weff[ki].Col = _Col;
			weff[ki].Cnt = _Cnt;

			weff[ki].isAlive = true;
			break;
		}
	}


	/** 移動 */
	public void move(long now) {
		for (mi = 0; mi < _Max; mi++) {
			if (!weff[mi].isAlive) {
				continue;
			}
			weff[mi].Cnt--;
			if (weff[mi].Cnt <= 0) {
				weff[mi].isAlive = false;
			}
		}
	}


	/** 描画 */
	public void draw(Canvas c) {
		for (di = 0; di < _Max; di++) {
			if (!weff[di].isAlive) {
				continue;
			}

			// 半分ずつ離れながら薄くなる
			off = (_Cnt - weff[di].Cnt + 1) * speed;
			p.setColor(weff[di].Col);
			p.setAlpha(255 * weff[di].Cnt / _Cnt);
			c.drawLine(
					weff[di].x1 - weff[di].ux * off, weff[di].y1 - weff[di].uy * off,
					weff[di].xc - weff[di].ux * off, weff[di].yc - weff[di].uy * off,
					p);
			c.drawLine(
					weff[di].xc + weff[di].ux * off, weff[di].yc + weff[di].uy * off,
					weff[di].x2 + weff[di].ux * off, weff[di].y2 + weff[di].uy * off,
					p);
		}
	}
}
