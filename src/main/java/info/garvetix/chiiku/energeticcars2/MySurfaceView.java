/*
 * Hosts a transparent surface layered on top and runs a game loop on its own thread that advances
 * a MyController in fixed time steps and then has it draw each frame. surfaceChanged starts the
 * thread; surfaceDestroyed and Pause stop it by clearing isRun. Touch down, move and up events are
 * passed to the controller with their coordinates. The controller gets the surface size once, on
 * the first surfaceChanged.
 */
package info.garvetix.chiiku.energeticcars2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	/** Variable */
	//縦横画面フラグ
	boolean setWHflag = false;
	//ｺﾝﾄﾛｰﾗ
	MyController ctrl = null;

	//ｽﾚｯﾄﾞ
	private Thread thread;
	//ｽﾚｯﾄﾞ稼動ﾌﾗｸﾞ
	private volatile boolean isRun = false;
	//動き停止ﾌﾗｸﾞ
	private boolean MoveStop = false;

	SurfaceHolder sholder;
	Canvas c;

	/**
	 * When oldTime is 0 the next loop pass treats the current time as the start, so no catch-up
	 * steps are run for time that passed before it.
	 */
	private long nowTime;		//現在時間
	private long oldTime;		//経過時間
	private long ms;			//経過時間msec単位
	private int MyW, MyH;

	//コンテキスト
	private Context con;

	/** Constructor */
	public MySurfaceView(Context c, MyView mv) {
		super(c);

		//コンテキストを保管
		con = c;

		//クリッカにする
		setClickable(true);
		// Placed above the window with a transparent format, so content beneath shows wherever a
		// frame leaves pixels transparent.
		setFocusable(true);
		//画面の一番前の層に表示
		setZOrderOnTop(true);
		//ピクセルフォーマット
		getHolder().setFormat(PixelFormat.TRANSPARENT);
		//SurfaceHolderを登録
		getHolder().addCallback(this);

		// コントローラー
		ctrl = new MyController(con, mv);
		//画面初期化の場合
		setWHflag = false;

	}

	//再開
	public void Resume() {
		Globals.Log("[MySur.Resume]");
		if (ctrl != null) {
			ctrl.resume();
		}
	}

	//一時停止
	public void Pause() {
		Globals.Log("[MySur.Pause]");
		// The loop thread leaves after finishing its current frame; the next surfaceChanged starts
		// a new one.
		isRun = false;

		if (ctrl != null) {
			ctrl.pause();
		}
	}

	// デストロイ
	public void destroy() {
		Globals.Log("[MySur.Destroy]");
		if (ctrl != null) {
			ctrl.destroy();
		}
	}

	//動き停止
	public void Stopping() {
		// Each call flips the flag; while it is set, run() keeps drawing but skips ctrl.moves().
		MoveStop = !MoveStop;
	}

	/** インターフェース Callback デフォルトの実装 */

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Globals.Log("[MySur.surfaceChanged] W,H=" + width + "," + height);
		//初回のみ
		if (!setWHflag) {
			setWHflag = true;

			MyW = width;
			MyH = height;
			ctrl.setWH(MyW, MyH);
		}
		// Restarts timing so a resumed loop does not run a burst of steps for the paused interval.
		oldTime = 0;

		// Starts a thread only when none is marked running, so repeated surfaceChanged calls do
		// not start a second loop.
		if (!isRun) {
			//スレッド起動する
			isRun = true;
			//スレッドインスタンスを宣言
			thread = new Thread(this);
			//スレッドを実行
			thread.start();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		isRun = false;
		// Spins until run() has left its loop, so the loop never locks a canvas after the surface
		// is gone.
		while (thread.isAlive()) {
		}
	}

	/*
	 * (非 Javadoc)
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (ctrl == null) {
			return super.onTouchEvent(event);
		}

		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				//押した時１
				ctrl.touch(event.getX(), event.getY());
				break;

			case MotionEvent.ACTION_UP:
				//離した時２
				ctrl.touchEnd(event.getX(), event.getY());
				break;

			case MotionEvent.ACTION_MOVE:
				//移動した時
				ctrl.touchMove(event.getX(), event.getY());
				break;

		}

		//戻り値
		return super.onTouchEvent(event);
	}

	/*
	 * (非 Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {

		Globals.Log("[MySur.run] Start");

		while (isRun) {
			nowTime = System.currentTimeMillis();	//現在時間

			if (oldTime == 0) {
				oldTime = nowTime;
			}
			ms = nowTime - oldTime;
			// Less than one step has passed, so sleep briefly and check the clock again.
			if (ms < Globals._MoveMillSecond) {
				try {
					Thread.sleep(2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				continue;//無条件に待機する
			}
			oldTime = nowTime;
			MyLogger.log1();

			// Runs moves() ceil(ms / step) times; with a 20 ms step and 45 ms elapsed it runs
			// three times, and since oldTime is now the current time the extra 15 ms is not
			// carried over.
			while (ms > 0) {
				ms -= Globals._MoveMillSecond;
				if (!MoveStop) {
					ctrl.moves();
				}
			}
			MyLogger.log1point();

			// Cleared first so a failed lock is never posted.
			sholder = null;
			c = null;

			try {
				//コントローラーの描画メソッドでCanvasを書く
				sholder = getHolder();
				c = sholder.lockCanvas();
				ctrl.draws(c);
			} catch (Exception e) {
				Globals.Log("*** Draw Exception! e=" + e.toString());
				e.printStackTrace();
			}

			//キャンバスの内容を反映する
			if (sholder != null && c != null) {
				sholder.unlockCanvasAndPost(c);
			}
			MyLogger.log1End("move", "draw");

		}//while(isRun)

		Globals.Log("[MySur.run] End");

	}

}
