/*
 * Plays the game's sound effects. Five samples are loaded into a SoundPool that allows six streams
 * at once. Each play method does nothing when the pool has been released or sound is switched off.
 * isSound can change at any time through SoundOnOff.
 */
package info.garvetix.chiiku.energeticcars2;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class MyMusicSound {
	Context con;
	SoundPool sp = null;
	int[] Se;
	int ResID;
	boolean isSound;

	public MyMusicSound(Context _con, boolean _isSound) {
		con = _con;
		isSound = _isSound;
		sp = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
		Se = new int[5];
		// Se[0] to Se[2] are the horns, Se[3] is kabe and Se[4] is kabemake.
		Se[0] = sp.load(con, R.raw.horn01, 1);
		Se[1] = sp.load(con, R.raw.horn02, 1);
		Se[2] = sp.load(con, R.raw.horn03, 1);
		Se[3] = sp.load(con, R.raw.kabe, 1);
		Se[4] = sp.load(con, R.raw.kabemake, 1);
		// ResID holds the stream id of the last play and is -1 before the first.
		ResID = -1;
	}

	public void SoundOnOff(boolean tf) {
		isSound = tf;
	}

	public void playHorn() {
		if (sp != null && isSound) {
			// stream type は AudioManager.STREAM_MUSIC にすること
			ResID = sp.play(Se[Globals.RandomNum(3)], 0.5f, 0.5f, 1, 0, 1);
		}
	}

	public void playBound() {
		if (sp != null && isSound)
			// stream type は AudioManager.STREAM_MUSIC にすること
			ResID = sp.play(Se[3], 1, 1, 1, 0, 1);
	}

	public void playRoad() {
		if (sp != null && isSound)
			// stream type は AudioManager.STREAM_MUSIC にすること
			ResID = sp.play(Se[4], 0.5f, 0.5f, 1, 0, 1);
	}

	public void release() {
		// sp is dereferenced here and then nulled, so call release once per object; later plays
		// skip because sp is null.
		sp.release();
		sp = null;
	}
}
