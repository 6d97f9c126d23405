package org.galtania.vuforia.lib.android.ar.base;

import android.content.res.Configuration;
import android.view.MotionEvent;

/**
 * The activity's lifecycle as ExtraEventsHandler hands it on; subclasses override what they need.
 */
public class ExtraEvents {
	protected void _onResume() {
	}

	protected void _onPause() {
	}

	protected void _onDestroy() {
	}

	public void _onConfigurationChanged(Configuration config) {
	}

	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
