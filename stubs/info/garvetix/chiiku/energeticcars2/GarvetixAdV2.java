/*
 * Stand-in for the maker's ad helper, an outside ad service that is not rebuilt here. It shows no
 * ad (isBead stays false) and keeps only the members MyActivity calls; showFinish ends the
 * activity, the exit that its finish screen would stand in front of.
 */
package info.garvetix.chiiku.energeticcars2;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

public class GarvetixAdV2 {
	public boolean isBead = false;
	Activity act;

	public GarvetixAdV2(Context con, Activity _act, LinearLayout ads) {
		act = _act;
	}

	public void start() {
	}

	public void resume() {
	}

	public void restart() {
	}

	public void stop() {
	}

	public void destroy() {
	}

	public void showFinish() {
		act.finish();
	}
}
