/* Stands in for the Vuforia AR SDK (not to be had here): only what the project calls. */
package com.qualcomm.vuforia;

public class Tracker {
	public boolean start() {
		return true;
	}

	public void stop() {
	}
}
