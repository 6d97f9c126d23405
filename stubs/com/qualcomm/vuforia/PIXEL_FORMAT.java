/* Stands in for the Vuforia AR SDK (not to be had here): only what the project calls. */
package com.qualcomm.vuforia;

public final class PIXEL_FORMAT {
	public static final int RGB888 = 2;
}
