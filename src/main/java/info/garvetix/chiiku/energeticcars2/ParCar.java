/*
 * Runs one car as a state machine stepped by move(). make() places it at an edge midpoint and aims
 * it at the tapped point. status 0 follows that straight path, 1 roams with steering that depends
 * on Type, 2 drives to an edge and respawns, and 10 and above back off or turn after a collision
 * before returning to 1. move() reports when a wall hit from data.WallMng asks for a redraw, and
 * move2() checks it against another car. Type2 picks the sprite frame from the time and the
 * status.
 */
package info.garvetix.chiiku.energeticcars2;

import android.graphics.PointF;

public class ParCar {

	/** 定数 */
	//衝突判定回数
	public static final int _ClisionFrame = 50;

	/** Variables */

	//マネージャ
	MyDataManager data;

	int CarNo;

	//タイプ
	int Type;
	int Type2;

	//位置
	int minW, minH, maxW, maxH;
	/**
	 * Screen centre, computed once from the size at construction; getNearPoint uses it.
	 */
	int cenW, cenH;

	//動きを作るやつ
	int status; //0:ポイントに向けて進む
	//1:移動中
	//2:戻りモード
	int statusBK = 0;

	//移動ベクトル
	Vector2D vec;

	PointF poi;

	float X, Y;		//自分位置
	float tX, tY;	//タッチ位置
	float rX, rY;	//ポイント位置

	/**
	 * Hit radius, the larger of the sprite's half-width and half-height; for halves 40 and 20 it
	 * is 40.
	 */
	float R;		//当たり半径
	/**
	 * In degrees from atan2(dy, dx), so 0 points along +X and 90 points down the screen.
	 */
	float Deg;		//進行方向
	float DegAdd;	//進行方向に対するさらなる変化量
	int cntFps;		//一時的なカウント

	boolean myStop;	//停車中

	/**
	 * While above 0 for either car, move2 skips the car-to-car check; it counts down only in
	 * status 1.
	 */
	int noClisionCount;	//衝突判定間無視カウント

	int wki;	//ワークインデックス
	int[] wkiary;
	float wkf;
	float wkfs;
	float[] wkfary;

	int backCount;		//戻りカウンタ
	float DegB, DegBAdd;//戻り時の方向を決めるもの

	int wi, mi, oi;	//ワークインデックス

	//アクティブかどうか
	boolean isAlive;

	//フレームですでにインバリデートしているかどうか
	boolean inv;

	/** Constructor */
	public ParCar(MyDataManager _data, int _CarNo) {
		data = _data;

		CarNo = _CarNo;

		minW = 0;
		minH = 0;
		maxW = data.MyW;
		maxH = data.MyH;

		cenW = (maxW - minW) / 2;
		cenH = (maxH - minH) / 2;

		vec = new Vector2D();

		poi = new PointF();

		wkiary = new int[3];
		wkfary = new float[5];
	}


	/** 消す */
	public void clear() {
		isAlive = false;
	}

	/** 生成 */
	public void make(float x, float y) {

		//ポイント位置を指定
		tX = x;
		tY = y;

		//タイプを指定
		switch (Globals.RandomNum(6)) {
			case 0:	// WAN WAN
				Type = 0;
				break;
			case 1:	// Tracker
				Type = 1;
				break;
			case 2:	// White Van
				Type = 2;
				break;
			// Type is 0 to 9 and indexes data.bCars, so 3 + RandomNum(5) gives 3 to 7.
			case 3:	// Other Car (3-7)
				Type = Globals.RandomNum(5) + 3;
				break;
			case 4:	// Police Car (R)
				Type = 8;
				break;
			case 5:	// Pochi Car (P)
				Type = 9;
				break;
			default:
				break;
		}
		Type2 = 0;

		//当たり判定半径を指定
		R = Math.max(data.bCars[Type][Type2].w2, data.bCars[Type][Type2].h2);

		//ボードの近くの位置を決める
		getNearPoint(x, y, poi);
		X = poi.x;
		Y = poi.y;

		//標的に向かっていく方向を決める
		Deg = getDegVec(X, Y, tX, tY, vec);

		// Random phase for the slow wobble used by types without wall steering.
		DegAdd = Globals.RandomNum(360);

		//移動予定時間
		cntFps = _ClisionFrame;

		//移動ベクトルをFPS分の１に割る
		vec.div(cntFps);

		Globals.Log("[Car] make! X,Y=(" + X + "," + Y +
				"), tar=(" + tX + "," + tY + ")," +
				" deg=" + Deg + ", vec=(" + vec.x + "," + vec.y + ")"
		);

		//衝突判定をさせないカウント
		noClisionCount = 0;

		//動き指定
		status = 0;

		//稼働フラグON
		isAlive = true;

		//クラクションを鳴らす
		if (data != null && data.snd != null) {
			data.snd.playHorn();
		}
	}

	/** ボードへ戻る */
	public void ReturnBoard(float x, float y) {
		//ポイント位置を指定
		rX = x;
		rY = y;

		//ボードの近くの位置を決める
		getNearPoint(X, Y, poi);
		tX = poi.x;
		tY = poi.y;

		//標的に向かっていく方向を決める
		Deg = getDegVec(X, Y, tX, tY, vec);

		//移動予定時間
		cntFps = _ClisionFrame;

		//移動ベクトルをFPS分の１に割る
		vec.div(cntFps);

		//戻りモード
		status = 2;

	}

	/** ポイントに最寄りの画面の端にある点を探す */
	public void getNearPoint(float x, float y, PointF p) {
		p.x = (x >= cenW) ? maxW : minW;
		p.y = (y >= cenH) ? maxH : minH;

		// Picks one of the four edge midpoints: left, top, right or bottom.
		switch (Globals.RandomNum(4)) {
			case 0:
				p.x = 0;
				p.y = cenH;
				break;

			case 1:
				p.x = cenW;
				p.y = 0;
				break;

			case 2:
				p.x = maxW;
				p.y = cenH;
				break;

			case 3:
				p.x = cenW;
				p.y = maxH;
				break;

			default:
				break;
		}

	}


	/** X1,Y1からX2,Y2に向かうための方向ベクトルと、Degを求める */
	public float getDegVec(float x1, float y1, float x2, float y2, Vector2D v) {
		v.set(x1, y1, x2, y2);
		// Result lies between -180 and 180; from (0,0) to (0,10) it is 90.
		return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
	}


	/** タッチ判定 */
	public boolean isTouch(float x, float y) {
		// Inclusive square box with half-side data.MyW8 around the touch point.
		if (x - data.MyW8 <= X && X <= x + data.MyW8 &&
				y - data.MyW8 <= Y && Y <= y + data.MyW8) {

			return true;
		}
		return false;
	}

	/** 移動処理 */
	public boolean move(long now) {
		inv = false;

		switch (status) {
			case 0:	//目的地点に向かっている場合
				// cntFps counts from 50 down to 0, so the approach adds vec on 51 wall-free steps
				// before status becomes 1.
				if (cntFps >= 0) {
					X += vec.x;
					Y += vec.y;

					//壁に当たってないか
					wi = data.WallMng.hitChk(X, Y, R);
					// A step that hits a wall is not counted, so walls in the way lengthen the
					// approach.
					if (wi != -1) {
						if (data.WallMng.clash(wi, true)) {
							inv = true;
						}
					} else {
						cntFps--;
					}
				} else {
					//到着したのでステータスを変える
					status = 1;
				}
				break;

			case 1:	//移動中
				if (noClisionCount > 0) {
					noClisionCount--;
				}

				//進行方向に移動
				X += (float) Math.cos(Math.toRadians(Deg));
				Y += (float) Math.sin(Math.toRadians(Deg));

				//描画領域内か判定
				if (X < minW + R) {
					X = minW + R;
					Deg = 180.0f - Deg;
				} else if (X > maxW - R) {
					X = maxW - R;
					Deg = 180.0f - Deg;
				} else if (Y < minH + R) {
					Y = minH + R;
					Deg = -Deg;
				} else if (Y > maxH - R) {
					Y = maxH - R;
					Deg = -Deg;
				}

				// Types 0, 8 and 9 turn 3 degrees per step away from the nearer wall and the van
				// turns 1.5; the others drift by at most 0.05 degrees per step as DegAdd creeps
				// forward 0.01 degrees.
				switch (Type) {
					case 0:
					case 8:	// R Car
					case 9:	// G Car
						//当たり判定を絡めて方向を修正する
						//hitChk2は未来にいくつかポイントを指定して、近い壁の方向を返す
						switch (data.WallMng.hitChk2(X, Y, R, Deg)) {
							case 1://左の壁が近いのでプラスに向かわせる
								Deg += 3.0f;
								break;
							case 2://右に向きすぎ
								Deg -= 3.0f;
								break;
							default:
								break;
						}
						break;

					case 2:	//ホワイトバン
						//当たり判定を絡めて方向を修正する
						//hitChk2は未来にいくつかポイントを指定して、近い壁の方向を返す
						switch (data.WallMng.hitChk2(X, Y, R, Deg)) {
							case 1://左の壁が近いのでプラスに向かわせる
								Deg += 1.5f;
								break;
							case 2://右に向きすぎ
								Deg -= 1.5f;
								break;
							default:
								break;
						}
						break;


					case 1://トラッカー
					default:
						DegAdd = Globals.chkDeg(DegAdd + 0.01f);
						Deg += (float) Math.sin(Math.toRadians(DegAdd)) * 0.05f;
						Deg = Globals.chkDeg(Deg);
						break;

				}


				//壁に当たってないか
				wi = data.WallMng.hitChk(X, Y, R);
				if (wi != -1) {
					//壁に衝突

					status = 10;

					//壁のサイズを更新し、消失している場合
					if (data.WallMng.bound(wi)) {
						inv = true;
					}
				}
				break;

			case 2:	//戻りモード
				X += vec.x;
				Y += vec.y;

				//移動完了
				cntFps--;
				// Respawns with a fresh type and approach toward the remembered point.
				if (cntFps <= 0) {
					//楽しく遊ぶモードに戻る
					make(rX, rY);
				}
				break;
			case 10:	//衝突処理はじまり
				// Types 3-5 turn +2 degrees per step and 6-7 turn -2; the rest back away.
				switch (Type) {
					case 3://青いクルマ
					case 4:
					case 5:
						status = 20 + 0;
						break;
					case 6://白いクルマ
					case 7:
						status = 20 + 1;
						break;
					default:	//基本
						status = 30 + 0;
						break;
				}
				break;
			case 20://壁に衝突したことを感知：クルマの横向き
				DegBAdd = 2.0f;
				status = 25;
				break;

			case 21://壁に衝突したことを感知：クルマの横向き
				DegBAdd = -2.0f;
				status = 25;
				break;

			// Steps back 1 px once; status 26 then turns Deg by DegBAdd on 9 of the next 10 steps,
			// 18 degrees in all, and returns to 1.
			case 25: //後ろ向きにゆっくり移動
				DegB = Globals.chkDeg(Deg + 180.0f);

				X += (float) Math.cos(Math.toRadians(DegB));
				Y += (float) Math.sin(Math.toRadians(DegB));

				//後ろ戻りカウンタ
				backCount = 10;

				status = 26;
				break;

			case 30://下がるモード
				backCount = 25;
				status = 31;
				break;

			// The car stands still for 25 steps, then backs along DegB for up to 99 steps, with
			// DegB turning by DegBAdd each step.
			case 31: //後ろ向きにゆっくり移動
				backCount--;

				if (backCount <= 0) {
					backCount = 100;

					//戻り時の方向を決める
					DegB = Globals.chkDeg(Deg + 180.0f);

					//得体のしれないベクトル
					DegBAdd = Globals.RandomPM();

					//移動モードに以降
					status = 32;
				}
				break;

			case 26: //後ろ向きにゆっくり移動

				//後ろ戻りカウンタ
				backCount--;
				if (backCount <= 0) {
					//変な動き終わり
					status = 1;
					break;
				}

				//壁にはあたったままの方向を継続
				Deg = Globals.chkDeg(Deg + DegBAdd);

				break;

			case 32:
				backCount--;
				if (backCount <= 0) {
					//変な動き終わり
					status = 1;
					break;
				}

				// 移動
				X += (float) Math.cos(Math.toRadians(DegB));
				Y += (float) Math.sin(Math.toRadians(DegB));

				//描画領域内か判定
				if (X < minW + R) {
					X = minW + R;
					Deg = 180.0f - Deg;
				} else if (X > maxW - R) {
					X = maxW - R;
					Deg = 180.0f - Deg;
				} else if (Y < minH + R) {
					Y = minH + R;
					Deg = -Deg;
				} else if (Y > maxH - R) {
					Y = maxH - R;
					Deg = -Deg;
				}

				// Keeps the sprite facing opposite to the reversing direction.
				Deg = Globals.chkDeg(DegB + 180.0f);
				DegB = Globals.chkDeg(DegB + DegBAdd);

				//壁に当たってないか
				wi = data.WallMng.hitChk(X, Y, R);
				if (wi != -1) {
					//壁に衝突
					status = 1;

					//壁のサイズを更新し、消失している場合
					if (data.WallMng.bound(wi)) {
						inv = true;
					}
				}
				break;


		}

		//表示タイムコントロール
		Type2 = now / 400 % 2 == 0 ? ((status < 10) ? 0 : 2) : 1;

		return inv;

	}


	/** 移動処理2 */
	//壁との判定などは全params終了後に行う。
	public void move2(long now, ParCar obj) {
		//車どうしの衝突判定）
		if (noClisionCount > 0 || obj.noClisionCount > 0) {
		} else if (status == 0 || obj.status == 0) {
		} else {
			// Squared distances avoid a square root; with radii 40 and 30 and centres 60 apart,
			// 3600 <= 4900, so both cars collide.
			wkf = ((obj.X - X) * (obj.X - X)) + ((obj.Y - Y) * (obj.Y - Y));
			wkfs = ((obj.R + R) * (obj.R + R));
			if (wkf > wkfs) {
			} else {
				//壁衝突処理にパラメータを移動
				status = 10;
				// Both cars get 50 steps in which move2 ignores them.
				noClisionCount = _ClisionFrame;
				obj.status = 10;
				obj.noClisionCount = _ClisionFrame;
			}
		}
	}

}
