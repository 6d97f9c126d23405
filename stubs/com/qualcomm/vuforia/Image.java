/* Stands in for the Vuforia AR SDK (not to be had here): only what the project calls. */
package com.qualcomm.vuforia;

import java.nio.ByteBuffer;

public class Image {
	private int mFormat;
	private int mWidth;
	private int mHeight;
	private byte[] mPixels;

	public Image(int format, int width, int height, byte[] pixels) {
		mFormat = format;
		mWidth = width;
		mHeight = height;
		mPixels = pixels;
	}

	public int getFormat() {
		return mFormat;
	}

	public int getWidth() {
		return mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public ByteBuffer getPixels() {
		return ByteBuffer.wrap(mPixels);
	}
}
