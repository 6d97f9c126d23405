/*
 * Operations JniExecutor performs on its single tracker: status, id, tracking start, two-step
 * shutdown via ending then end, and camera-frame and trackable queries.
 */
package org.galtania.vuforia.lib.android.nativebridge;

public interface JniHandleInterface {
	public int getStatus();
	public void setExternalID(String id);
	public void startTracking();
	public void startTracking(float x, float y);
	public void ending();
	public void end();
	public int getCameraFrameFormat();
	public int[] getCameraFrameSize();
	public float getCameraFrameScale();
	public byte[] getCameraFrameData();
	public float[] getTrackableRT();
	public String getTrackableName();
}
