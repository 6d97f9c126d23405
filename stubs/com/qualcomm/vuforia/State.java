/* Stands in for the Vuforia AR SDK (not to be had here): only what the project calls. */
package com.qualcomm.vuforia;

/**
 * What the camera saw in one update: the frame and the results of the trackers.
 */
public class State {
	private Frame mFrame;
	private TrackableResult[] mResults;

	public State(Frame frame, TrackableResult... results) {
		mFrame = frame;
		mResults = results;
	}

	public Frame getFrame() {
		return mFrame;
	}

	public int getNumTrackableResults() {
		return mResults.length;
	}

	public TrackableResult getTrackableResult(int index) {
		return mResults[index];
	}

	@Override
	public State clone() {
		return new State(mFrame, mResults);
	}
}
