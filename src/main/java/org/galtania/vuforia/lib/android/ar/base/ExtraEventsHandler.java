/*
 * A process-wide singleton that forwards the activity's lifecycle and touch events to the
 * ExtraEvents set last. With none set, each call does nothing and onTouchEvent returns false.
 */
package org.galtania.vuforia.lib.android.ar.base;

import android.content.res.Configuration;
import android.view.MotionEvent;

/**
 * Hands the activity's lifecycle to the current targets, if any.
 */
public class ExtraEventsHandler {
	private static final ExtraEventsHandler sInstance = new ExtraEventsHandler();

	private ExtraEvents mCurrentTargets = null;

	public static ExtraEventsHandler getInstance() {
		return sInstance;
	}

	public void setCurrentTargets(ExtraEvents targets) {
		// Replaces any earlier target; passing null stops the forwarding.
		mCurrentTargets = targets;
	}

	public void onResume() {
		if (mCurrentTargets != null) {
			mCurrentTargets._onResume();
		}
	}

	public void onPause() {
		if (mCurrentTargets != null) {
			mCurrentTargets._onPause();
		}
	}

	public void onDestroy() {
		if (mCurrentTargets != null) {
			mCurrentTargets._onDestroy();
		}
	}

	public void onConfigurationChanged(Configuration config) {
		if (mCurrentTargets != null) {
			mCurrentTargets._onConfigurationChanged(config);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		return mCurrentTargets != null && mCurrentTargets.onTouchEvent(event);
	}
}
