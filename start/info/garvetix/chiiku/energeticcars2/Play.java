/*
 * The start: runs MyActivity under Robolectric from a script of player actions, one a line,
 * '#' for comments (see README): tap X,Y; drag X1,Y1 X2,Y2 ...; wait N; menu N; key back;
 * key search; pause; resume; shot FILE.png; close. After each line it prints what the host saw:
 * the sounds played, an activity started, the menu's titles, the activity finishing.
 * Run: mvn -B test -Dtest=Play -Dplay=examples/play.txt
 */
package info.garvetix.chiiku.energeticcars2;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;

public class Play extends Host {

	@Test
	public void play() throws Exception {
		ShadowLog.stream = System.out;
		start();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("play")))) {
			line = line.replaceAll("#.*", "").trim();
			if (line.isEmpty())
				continue;
			System.out.println("> " + line);
			String[] w = line.split("\\s+");
			switch (w[0]) {
			case "tap":
				tap(num(w[1], 0), num(w[1], 1));
				break;
			case "drag":
				float[] xy = new float[(w.length - 1) * 2];
				for (int i = 1; i < w.length; i++) {
					xy[i * 2 - 2] = num(w[i], 0);
					xy[i * 2 - 1] = num(w[i], 1);
				}
				drag(xy);
				break;
			case "wait":
				frames(Integer.parseInt(w[1]));
				break;
			case "menu":
				Menu m = menu();
				StringBuilder t = new StringBuilder("  menu:");
				for (int i = 0; i < m.size(); i++)
					t.append(" [").append(m.getItem(i).getTitle()).append("]");
				System.out.println(t);
				menu(Integer.parseInt(w[1]));
				break;
			case "key":
				key(w[1].equals("back") ? KeyEvent.KEYCODE_BACK : KeyEvent.KEYCODE_SEARCH);
				break;
			case "pause":
				pause();
				break;
			case "resume":
				resume();
				break;
			case "shot":
				shot(w[1]);
				System.out.println("  shot: " + w[1]);
				break;
			case "close":
				close();
				break;
			default:
				throw new IllegalArgumentException("unknown action: " + line);
			}
			report();
		}
	}

	static float num(String pair, int i) {
		return Float.parseFloat(pair.split(",")[i]);
	}

	/** What the host saw since the last line. */
	void report() throws Exception {
		MyDataManager data = sv.ctrl.data;
		if (data != null && data.snd != null && data.snd.sp != null) {
			ShadowSoundPool pool = shadowOf(data.snd.sp);
			for (Field f : R.raw.class.getFields()) {
				if (Modifier.isStatic(f.getModifiers()) && pool.wasResourcePlayed(f.getInt(null)))
					System.out.println("  sound: " + f.getName());
			}
			pool.clearPlayed();
		}
		Intent it;
		while ((it = shadowOf(act).getNextStartedActivity()) != null)
			System.out.println("  started: " + it.getAction() + " " + it.getData());
		if (act.isFinishing())
			System.out.println("  finishing");
	}
}
