/* Stands in for the Vuforia AR SDK (not to be had here): only what the project calls. */
package com.qualcomm.vuforia;

public class VideoMode {
	public int mWidth;
	public int mHeight;

	VideoMode(int width, int height) {
		mWidth = width;
		mHeight = height;
	}
}
