/* Stands in for the Vuforia AR SDK (not to be had here): only what the project calls. */
package com.qualcomm.vuforia;

public class TrackableResult {
	private Trackable mTrackable;
	private Matrix34F mPose;

	TrackableResult(Trackable trackable, Matrix34F pose) {
		mTrackable = trackable;
		mPose = pose;
	}

	public Trackable getTrackable() {
		return mTrackable;
	}

	public Matrix34F getPose() {
		return mPose;
	}
}
