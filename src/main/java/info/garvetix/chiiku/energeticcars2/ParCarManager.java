/*
 * Keeps a fixed pool of eight ParCar objects and reuses them. tap activates the first inactive
 * car, move steps every live car and then checks each live pair once for car-to-car hits, and draw
 * paints each live car's sprite turned to its heading.
 */
package info.garvetix.chiiku.energeticcars2;

import android.graphics.Canvas;
import android.graphics.Paint;

public class ParCarManager {

	/** 定数 */
	public static final int _max = 8;

	/** Variables */

	//マネージャ
	MyDataManager data;

	//車の配列
	ParCar[] cars;

	boolean ret;
	int ci, di, ti, mi, mj;

	//タッチフラグ
	boolean isTapExists;

	/** Constructor */
	public ParCarManager(MyDataManager _data) {
		data = _data;

		//ペイントを取得
		p = new Paint(Paint.ANTI_ALIAS_FLAG);

		//配列宣言
		cars = new ParCar[_max];
		for (int i = 0; i < cars.length; i++) {
			cars[i] = new ParCar(data, i);
		}

	}

	//配列短縮用クラス
	public class CarManageInfo {
		int len;			//有効配列数
		ParCar[] obj;

		public CarManageInfo(int max) {
			obj = new ParCar[max];
		}

	}


	/** パラメータ初期化 */
	public void clear() {
		for (ci = 0; ci < _max; ci++) {
			cars[ci].clear();
		}
	}


	/** タッチ判定 */
	public void tap(float x, float y) {
		//空いているパラメータがあれば作成
		for (ti = 0; ti < _max; ti++) {
			// When all eight cars are alive, the tap is ignored.
			if (!cars[ti].isAlive) {
				cars[ti].make(x, y);
				break;
			}
		}
	}


	/** 動きのセット */
	public void move(long now, MyView mv) {

		//パラメータごとの移動
		ret = false;

		for (mi = 0; mi < _max; mi++) {
			if (cars[mi].isAlive && cars[mi].move(now)) {
				ret = true;
			}
		}

		//壁に衝突の場合は再描画
		if (ret) {
			mv.inv();
		}

		// Each pair is checked once, 28 pairs for 8 cars, after all moves, so both positions come
		// from the same step.
		for (mi = 0; mi < _max - 1; mi++) {
			for (mj = mi + 1; mj < _max; mj++) {
				if (cars[mi].isAlive && cars[mj].isAlive) {
					cars[mi].move2(now, cars[mj]);
				}
			}
		}
	}




	/** 描画メソッド */
	Paint p;

	public void draw(Canvas c) {

		for (di = 0; di < _max; di++) {
			if (!cars[di].isAlive) {
				continue;
			}
			c.save();
			// Turned around the car's centre; offsetting by the half-size centres the bitmap on X,
			// Y, and restore() undoes the rotation before the next car.
			c.rotate(cars[di].Deg, cars[di].X, cars[di].Y);//Degの向きに表示するために回転
			c.drawBitmap(data.bCars[cars[di].Type][cars[di].Type2].bmp,
					cars[di].X - data.bCars[cars[di].Type][cars[di].Type2].w2,
					cars[di].Y - data.bCars[cars[di].Type][cars[di].Type2].h2,
					p);
			c.restore();
		}
	}

}
