/* Stands in for the Vuforia AR SDK (not to be had here): only what the project calls. */
package com.qualcomm.vuforia;

/**
 * A row-major 3x4 matrix.
 */
public class Matrix34F {
	private float[] mData;

	public Matrix34F(float[] data) {
		mData = data;
	}

	public float[] getData() {
		return mData;
	}
}
