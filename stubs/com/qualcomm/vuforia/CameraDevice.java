/* Stands in for the Vuforia AR SDK (not to be had here): only what the project calls. */
package com.qualcomm.vuforia;

public class CameraDevice {
	public static final class CAMERA {
		public static final int CAMERA_DEFAULT = 0;
	}

	public static final class FOCUS_MODE {
		public static final int FOCUS_MODE_CONTINUOUSAUTO = 2;
	}

	private static final CameraDevice sInstance = new CameraDevice();

	private boolean mOpen = false;
	private boolean mStarted = false;

	public static CameraDevice getInstance() {
		return sInstance;
	}

	/**
	 * The camera is a device: the host plays it by handing what it sees. The state goes to the
	 * registered callback while the camera runs; returns whether it went.
	 */
	public static boolean deliver(State state) {
		if (!sInstance.mStarted || Vuforia.sCallback == null) {
			return false;
		}
		Vuforia.sCallback.QCAR_onUpdate(state);
		return true;
	}

	public boolean init(int camera) {
		return mOpen = Vuforia.sActivity != null;
	}

	public boolean start() {
		return mStarted = mOpen;
	}

	public boolean stop() {
		mStarted = false;
		return true;
	}

	public boolean deinit() {
		mOpen = false;
		return true;
	}

	public boolean setFocusMode(int mode) {
		return mOpen;
	}

	public VideoMode getVideoMode() {
		return new VideoMode(640, 480);
	}
}
