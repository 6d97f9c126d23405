/* Stands in for the Vuforia AR SDK (not to be had here): only what the project calls. */
package com.qualcomm.vuforia;

import android.app.Activity;

public class Vuforia {
	public interface UpdateCallbackInterface {
		void QCAR_onUpdate(State state);
	}

	static Activity sActivity = null;
	static UpdateCallbackInterface sCallback = null;

	/**
	 * Fails with an empty key. The activity's assets hold the datasets.
	 */
	public static boolean init(Activity activity, String key) {
		if (key == null || key.isEmpty()) {
			return false;
		}
		sActivity = activity;
		return true;
	}

	public static void registerCallback(UpdateCallbackInterface callback) {
		sCallback = callback;
	}

	public static boolean setFrameFormat(int format, boolean enabled) {
		return sActivity != null;
	}

	public static void deinit() {
		sActivity = null;
		sCallback = null;
	}
}
