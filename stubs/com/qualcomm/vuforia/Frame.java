/* Stands in for the Vuforia AR SDK (not to be had here): only what the project calls. */
package com.qualcomm.vuforia;

public class Frame {
	private Image[] mImages;

	public Frame(Image... images) {
		mImages = images;
	}

	public int getNumImages() {
		return mImages.length;
	}

	public Image getImage(int index) {
		return mImages[index];
	}
}
