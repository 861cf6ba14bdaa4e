/*
 * Draws the background and the walls held in a MyDataManager. Setup needs both the view size from
 * onSizeChanged and the data from setData, in either order; whichever arrives second sets up the
 * paints, builds the background and asks for a redraw. inv() posts a message to a Handler, so
 * invalidate() runs on the thread that created the view even when requested from the game loop
 * thread. changeBg cycles through five backgrounds and saves the choice in preferences.
 */
package info.garvetix.chiiku.energeticcars2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;

public class MyView extends View {

	//初期化完了フラグ
	boolean isSetOK;
	/**
	 * isSetOK becomes true only once both isSizeOK and isDataOK are true.
	 */
	boolean isSizeOK;
	boolean isDataOK;

	//ペイント
	Paint p;
	Paint pB;
	//	 ハンドラ
	Handler han;

	//データ
	MyDataManager data = null;


	//コンテキスト
	Context con;

	/**
	 * Background index 0 to 4; makepos wraps 5 or more back to 0.
	 */
	int pos;		//背景指定

	int Col;		//背景色
	MyBitmap mbmp = null;	//背景bmp
	Paint pbmp;

	int MyW, MyH;

	int di, dj, dk;

	int dpos;

	/** Constructor */
	public MyView(Context _con) {
		super(_con);

		//コンテキストを保管
		con = _con;

		//フラグ
		isSetOK = false;
		isSizeOK = false;
		isDataOK = false;

		//ペイント初期化
		p = new Paint(Paint.ANTI_ALIAS_FLAG);
		pB = new Paint(Paint.ANTI_ALIAS_FLAG);

		//ハンドラ初期化
		//描画更新メソッド
		han = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// After destroy() clears isSetOK, queued messages no longer redraw.
				if (isSetOK) {
					invalidate();
				}
			}
		};


		//背景用のpaintをオン
		pbmp = new Paint(Paint.ANTI_ALIAS_FLAG);

		//背景指定を読み込む
		pos = Globals.getPreference(con, Globals.PrefBG, 0);
	}


	/*
	 * （非 Javadoc）
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		MyW = w;
		MyH = h;

		isSizeOK = true;
		
		if (isDataOK) {
			//データがあれば初期化
			pubSet();
			isSetOK = true;

			makepos();
			
			//再描画
			inv();
		}
	}


	/** データセット */
	public void setData(MyDataManager _data) {
		data = _data;
		isDataOK = true;

		if (isSizeOK) {
			//サイズが決まっていれば初期化
			pubSet();
			isSetOK = true;
			makepos();
			
			//再描画
			inv();
		}

		
	}


	//初期設定
	public void pubSet() {

		//ペイント設定
		p.setStrokeWidth(data.WallSize);
		//ストローク設定
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeCap(Paint.Cap.SQUARE);
		p.setStrokeJoin(Paint.Join.ROUND);


		//壁外枠のペイント
		pB.setStrokeWidth(data.WallSize + 2.0f);
		// pB is 2 px wider, so it shows as an outline under each wall.
		pB.setStyle(Paint.Style.STROKE);
		pB.setStrokeCap(Paint.Cap.SQUARE);
		pB.setStrokeJoin(Paint.Join.ROUND);


	}


	/** 描画メソッド */

	//描画更新メソッド
	public void inv() {
		// Calls before setup is done are dropped rather than queued.
		if (isSetOK) {
			han.sendEmptyMessage(0);
		}
	}


	/** 終了 */
	public void destroy() {
		isSetOK = false;
	}


	/** 背景チェンジ */
	public void changeBg() {

		// Wraps inside makepos, so 4 goes to 5 and then to 0, and the wrapped value is what gets
		// saved.
		pos++;

		makepos();
		Globals.putPreference(con, Globals.PrefBG, pos);

		//再描画
		inv();
	}

	/** 背景を作成 */
	public void makepos() {

		//指定
		if (pos >= 5) {
			// Also catches an out-of-range value read from preferences.
			pos = 0;
		}

		switch (pos) {

			case 0://薄い白
				// Each case recycles the previous bitmap before replacing or dropping it, so only
				// one background bitmap is kept at a time.
				if (mbmp != null) {
					mbmp.bmp.recycle();
				}
				mbmp = null;
				Col = Color.rgb(240, 240, 240);
				break;

			case 1://着色背景
				if (mbmp != null) {
					mbmp.bmp.recycle();
				}
				// Col is left unchanged here, but onDraw ignores it while mbmp is set.
				mbmp = new MyBitmap(con, R.drawable.bg, MyW);
				break;

			case 2:	// Blue & White
				if (mbmp != null) {
					mbmp.bmp.recycle();
				}
				mbmp = null;
				Col = Color.rgb(32, 128, 224);
				break;

			case 3:	// 黒ばっく
				if (mbmp != null) {
					mbmp.bmp.recycle();
				}
				mbmp = null;
				Col = Color.rgb(50, 50, 50);
				break;

			case 4:	// オレンジ
				if (mbmp != null) {
					mbmp.bmp.recycle();
				}
				mbmp = null;
				Col = Color.rgb(255, 128, 0);
				break;

			default:
				break;

		}

	}


	//描画
	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);

		//変な状態の時は動作しない
		if (!isSetOK || data == null) {
			return;
		}

		//背景描画
		if (mbmp == null) {
			c.drawColor(Col);
		} else {
			c.drawBitmap(mbmp.bmp, 0, 0, pbmp);
		}

		//壁を表示
		for (di = 0; di < WallManager._Max; di++) {
			if (!data.WallMng.isUse[di]) {
				continue;
			}
			c.drawLine(data.WallMng.x1[di], data.WallMng.y1[di],
					data.WallMng.x2[di], data.WallMng.y2[di],
					pB);
		}

		for (di = 0; di < WallManager._Max; di++) {
			if (!data.WallMng.isUse[di]) {
				continue;
			}
			// Each wall keeps its own colour, set on the shared paint before each line.
			p.setColor(data.WallMng.Col[di]);
			c.drawLine(data.WallMng.x1[di], data.WallMng.y1[di],
					data.WallMng.x2[di], data.WallMng.y2[di],
					p);
		}

	}

	


}
