/*
 * Reads an asset, decodes it into a Bitmap, and copies its pixels into a direct buffer of width x
 * height x 4 bytes in R, G, B, A order, rewound so that reading starts at the first pixel.
 */
package org.galtania.vuforia.lib.android.ar.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * An image from the app's assets as RGBA bytes, row by row.
 */
public class Texture {
	private static final String LOGTAG = "Texture";

	public int mWidth;
	public int mHeight;
	public ByteBuffer mData;

	/**
	 * Null when the asset can't be read or decoded.
	 */
	public static Texture loadTextureFromApk(String fileName, AssetManager assets) {
		Bitmap bitmap;
		try (InputStream in = assets.open(fileName)) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			Log.e(LOGTAG, "Failed to read " + fileName);
			return null;
		}
		if (bitmap == null) {
			Log.e(LOGTAG, "Failed to decode " + fileName);
			return null;
		}

		Texture texture = new Texture();
		texture.mWidth = bitmap.getWidth();
		texture.mHeight = bitmap.getHeight();
		// Bitmap.getPixels fills one ARGB int per pixel, row by row, using the width as the
		// stride.
		int[] pixels = new int[texture.mWidth * texture.mHeight];
		bitmap.getPixels(pixels, 0, texture.mWidth, 0, 0, texture.mWidth, texture.mHeight);
		texture.mData = ByteBuffer.allocateDirect(pixels.length * 4);
		for (int argb : pixels) {
			// For example, 0x80FF2010 becomes the bytes FF, 20, 10, 80. Each cast keeps only the
			// low 8 bits, and the unsigned shift moves alpha down to the low byte.
			texture.mData.put((byte) (argb >> 16)).put((byte) (argb >> 8)).put((byte) argb)
					.put((byte) (argb >>> 24));
		}
		texture.mData.rewind();
		return texture;
	}
}
