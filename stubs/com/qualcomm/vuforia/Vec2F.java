/* Stands in for the Vuforia AR SDK (not to be had here): only what the project calls. */
package com.qualcomm.vuforia;

public class Vec2F {
	private float[] mData;

	public Vec2F(float x, float y) {
		mData = new float[]{x, y};
	}

	public float[] getData() {
		return mData;
	}
}
