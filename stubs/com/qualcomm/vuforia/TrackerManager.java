/* Stands in for the Vuforia AR SDK (not to be had here): only what the project calls. */
package com.qualcomm.vuforia;

/**
 * The object tracker is the one kind of tracker here.
 */
public class TrackerManager {
	private static final TrackerManager sInstance = new TrackerManager();

	private ObjectTracker mObjectTracker = null;

	public static TrackerManager getInstance() {
		return sInstance;
	}

	/**
	 * Null when it is already initialised.
	 */
	public Tracker initTracker(int type) {
		if (mObjectTracker != null) {
			return null;
		}
		return mObjectTracker = new ObjectTracker();
	}

	public Tracker getTracker(int type) {
		return mObjectTracker;
	}

	public boolean deinitTracker(int type) {
		mObjectTracker = null;
		return true;
	}
}
