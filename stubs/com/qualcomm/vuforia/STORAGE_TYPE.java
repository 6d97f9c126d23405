/* Stands in for the Vuforia AR SDK (not to be had here): only what the project calls. */
package com.qualcomm.vuforia;

public final class STORAGE_TYPE {
	public static final int STORAGE_APPRESOURCE = 1;
}
