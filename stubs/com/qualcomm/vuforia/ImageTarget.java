/* Stands in for the Vuforia AR SDK (not to be had here): only what the project calls. */
package com.qualcomm.vuforia;

public class ImageTarget extends Trackable {
	private Vec2F mSize;

	ImageTarget(String name, Vec2F size) {
		super(name);
		mSize = size;
	}

	public Vec2F getSize() {
		return mSize;
	}
}
