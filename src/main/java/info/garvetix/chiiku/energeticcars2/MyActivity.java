/*
 * Hosts the single game screen. It builds a MyView and a MySurfaceView that is given that same
 * view, places them in two layouts, and starts an ad helper in the ads layout. Lifecycle calls go
 * to the surface view and the helper. The options menu exits, opens a web page, clears the board,
 * toggles sound and changes the background. The sound state lives in the PrefSND preference and in
 * the live data manager.
 */
package info.garvetix.chiiku.energeticcars2;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MyActivity extends Activity {
	ImageView imvM;
	ImageView imvP;
	MySurfaceView sv = null;
	MyView mv = null;
	GarvetixAdV2 adHelper = null;
	boolean isJp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature has to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// スリープにしないフラグの設定
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The volume keys then adjust the music stream, which is the stream MyMusicSound plays on.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.main);

		isJp = false;
		try {
			// isJp stays false if the locale lookup throws.
			isJp = (getResources().getConfiguration().locale.getLanguage()
					.equals("ja")) ? true : false;
		} catch (Exception e1) {
		}

		LinearLayout llb = (LinearLayout) findViewById(R.id.id_llb);
		LinearLayout llf = (LinearLayout) findViewById(R.id.id_llf);
		mv = new MyView(this);
		// sv is handed mv, the same view that goes into id_llb.
		sv = new MySurfaceView(this, mv);
		llf.addView(sv);
		llb.addView(mv);

		LinearLayout ads = (LinearLayout) findViewById(R.id.ads);
		adHelper = new GarvetixAdV2(this, this, ads);
		adHelper.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		sv.Resume();
		adHelper.resume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		adHelper.restart();
	}

	@Override
	protected void onPause() {
		super.onPause();
		sv.Pause();
		adHelper.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// adHelper is nulled so the adHelper != null guards in onKeyDown and the exit item skip it
		// after destruction.
		adHelper.destroy();
		adHelper = null;

		mv.destroy();
		sv.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				|| keyCode == KeyEvent.KEYCODE_SEARCH) {
			// While isBead is true, back or search shows the helper's finish screen and skips
			// super, so the default back handling does not run.
			if (adHelper != null && adHelper.isBead) {
				adHelper.showFinish();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item ids 1 to 5 match the cases in onOptionsItemSelected; the title of item 4 is
		// replaced each time in onPrepareOptionsMenu.
		menu.add(Menu.NONE, 1, Menu.NONE, R.string.exit);
		menu.add(Menu.NONE, 2, Menu.NONE, R.string.etc);
		menu.add(Menu.NONE, 3, Menu.NONE, R.string.clear);
		menu.add(Menu.NONE, 4, Menu.NONE, "---");
		menu.add(Menu.NONE, 5, Menu.NONE, R.string.bg);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean isSound = Globals
				.getPreference(this, Globals.PrefSND, true);
		// Sound defaults to on, and the title offers the opposite of the current state.
		if (isSound)
			menu.findItem(4).setTitle(R.string.soundoff);
		else
			menu.findItem(4).setTitle(R.string.soundon);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			if (adHelper != null && adHelper.isBead) {
				adHelper.showFinish();
			} else {
				finish();
			}
			break;
		case 2:
			Intent it = new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://developer.example/"));
			startActivity(it);
			break;
		case 3:
			if (sv != null && sv.ctrl != null)
				sv.ctrl.clear();
			break;
		case 4:
			// The toggle works only once the data manager exists; before that the tap changes
			// nothing, not even the stored preference. The live sound object is switched first,
			// then the new state is stored.
			if (sv != null && sv.ctrl != null && sv.ctrl.data != null) {
				boolean isSound = Globals
						.getPreference(this, Globals.PrefSND, true);
				if (isSound)
					isSound = false;
				else
					isSound = true;
				sv.ctrl.data.SoundOnOff(isSound);
				Globals.putPreference(this, Globals.PrefSND, isSound);
			}
			break;
		case 5:
			if (mv != null)
				mv.changeBg();
			break;
		}
		return super.onOptionsItemSelected(item);
	}


}
