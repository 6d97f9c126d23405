/* Stands in for the Vuforia AR SDK (not to be had here): only what the project calls. */
package com.qualcomm.vuforia;

public class Trackable {
	private String mName;
	private Object mUserData = null;

	Trackable(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public boolean setUserData(Object userData) {
		mUserData = userData;
		return true;
	}

	public boolean startExtendedTracking() {
		return true;
	}
}
