/* Stands in for the Vuforia AR SDK (not to be had here): only what the project calls. */
package com.qualcomm.vuforia;

public class ImageTargetResult extends TrackableResult {
	public ImageTargetResult(ImageTarget target, Matrix34F pose) {
		super(target, pose);
	}
}
