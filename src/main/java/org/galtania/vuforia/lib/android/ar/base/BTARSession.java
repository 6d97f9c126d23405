/*
 * Runs the Vuforia lifecycle. initAR starts an InitARTask that initialises Vuforia, the trackers
 * and their data off the UI thread; it registers this object for updates only on success and
 * always reports to onInitARDone. startAR opens the camera, sets the frame format, reads the video
 * size and starts the trackers. pauseAR and resumeAR stop the camera and restart it while
 * remembering its index, and stopAR tears everything down. initAR must come first, because
 * onConfigurationChanged reads mActivity.
 */
package org.galtania.vuforia.lib.android.ar.base;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;

import com.qualcomm.vuforia.CameraDevice;
import com.qualcomm.vuforia.PIXEL_FORMAT;
import com.qualcomm.vuforia.State;
import com.qualcomm.vuforia.VideoMode;
import com.qualcomm.vuforia.Vuforia;

/**
 * One AR run on Vuforia: initialisation off the UI thread, the camera, and the trackers through
 * the EventsControl. Vuforia's updates go to the control's onQCARUpdate.
 */
public class BTARSession implements Vuforia.UpdateCallbackInterface {
	private static final String LOGTAG = "BTARSession";

	/**
	 * The frame format asked of Vuforia; -1 until the camera runs.
	 */
	public int mImageFormat = -1;

	private EventsControl mControl;
	private String mKey;
	private Activity mActivity;
	private InitARTask mInitARTask;

	private boolean mFixedSize = false;
	private int mScreenWidth;
	private int mScreenHeight;
	private int mCameraWidth;
	private int mCameraHeight;
	/**
	 * -1 means no camera has been chosen. The value is kept through a pause so resumeAR can reopen
	 * the same camera, and stopAR resets it.
	 */
	private int mCamera = -1;
	private boolean mCameraRunning = false;

	public BTARSession(EventsControl control, String key) {
		mControl = control;
		mKey = key;
	}

	/**
	 * The camera image covers width x height instead of the screen.
	 */
	public BTARSession(EventsControl control, String key, int width, int height) {
		this(control, key);
		mFixedSize = true;
		mScreenWidth = width;
		mScreenHeight = height;
	}

	public void initAR(Activity activity, int orientation) {
		mActivity = activity;
		mActivity.setRequestedOrientation(orientation);
		mInitARTask = new InitARTask();
		mInitARTask.execute();
	}

	public void startAR(int camera) throws EventsException {
		CameraDevice device = CameraDevice.getInstance();
		// When init fails, start is never called; mCamera and mCameraRunning stay unchanged, so a
		// later resumeAR does not retry.
		if (!device.init(camera) || !device.start()) {
			throw new EventsException(EventsException.CAMERA_INITIALIZATION_FAILURE,
					"Unable to start camera device: " + camera);
		}
		mCamera = camera;
		mCameraRunning = true;

		// Only RGB888 is tried; if Vuforia refuses it, mImageFormat keeps its earlier value, which
		// is -1 on the first start.
		if (Vuforia.setFrameFormat(PIXEL_FORMAT.RGB888, true)) {
			mImageFormat = PIXEL_FORMAT.RGB888;
		} else {
			Log.e(LOGTAG, "Unable to set the frame format");
		}

		VideoMode mode = device.getVideoMode();
		mCameraWidth = mode.mWidth;
		mCameraHeight = mode.mHeight;
		onConfigurationChanged();

		mControl.doStartTrackers();
	}

	public void resumeAR() throws EventsException {
		// Does nothing before startAR or after stopAR, because mCamera is then -1.
		if (mCamera != -1 && !mCameraRunning) {
			startAR(mCamera);
		}
	}

	public void pauseAR() throws EventsException {
		if (mCameraRunning) {
			stopCamera();
		}
	}

	public void stopAR() throws EventsException {
		// cancel(true) interrupts the init task if it is still running and has no effect once the
		// task has finished.
		mInitARTask.cancel(true);
		pauseAR();
		mCamera = -1;

		// Unloading, deinitialising the trackers and Vuforia.deinit all run before either failure
		// is thrown, so Vuforia is shut down even when unloading fails; an unload failure is the
		// one reported when both steps fail.
		boolean unloaded = mControl.doUnloadTrackersData();
		boolean deinited = mControl.doDeinitTrackers();
		Vuforia.deinit();

		if (!unloaded) {
			throw new EventsException(EventsException.UNLOADING_TRACKERS_FAILURE,
					"Failed to unload the tracker data.");
		}
		if (!deinited) {
			throw new EventsException(EventsException.TRACKERS_DEINITIALIZATION_FAILURE,
					"Failed to deinitialize the trackers.");
		}
	}

	private void stopCamera() {
		// The trackers stop before the camera they read from.
		mControl.doStopTrackers();
		CameraDevice.getInstance().stop();
		CameraDevice.getInstance().deinit();
		mCameraRunning = false;
	}

	public void onConfigurationChanged() {
		if (!mFixedSize) {
			DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
			mScreenWidth = metrics.widthPixels;
			mScreenHeight = metrics.heightPixels;
		}
	}

	/**
	 * The width of the camera image scaled, keeping its aspect, just to cover the screen (or the
	 * size given to the constructor). Valid once the camera runs.
	 */
	public float getXsize() {
		// The larger of the two ratios wins, so the image covers the screen and may overflow it on
		// one side. For a 640x480 camera and a fixed 1280x960 size, max(2, 2) = 2 gives 1280. On a
		// 1080x1920 screen, max(1.6875, 4) = 4 gives 2560.
		return mCameraWidth * Math.max((float) mScreenWidth / mCameraWidth,
				(float) mScreenHeight / mCameraHeight);
	}

	public float getImageScale() {
		// The cover factor itself, for example 2 for 640x480 scaled to 1280x960.
		return getXsize() / mCameraWidth;
	}

	@Override
	public void QCAR_onUpdate(State state) {
		mControl.onQCARUpdate(state);
	}

	private class InitARTask extends AsyncTask<Void, Void, EventsException> {
		@Override
		protected EventsException doInBackground(Void... params) {
			// Each step runs only if the one before it succeeded, and the first failure is
			// returned.
			if (!Vuforia.init(mActivity, mKey)) {
				return new EventsException(EventsException.INITIALIZATION_FAILURE,
						"Failed to initialize Vuforia.");
			}
			if (!mControl.doInitTrackers()) {
				return new EventsException(EventsException.TRACKERS_INITIALIZATION_FAILURE,
						"Failed to initialize the trackers.");
			}
			if (!mControl.doLoadTrackersData()) {
				return new EventsException(EventsException.LOADING_TRACKERS_FAILURE,
						"Failed to load the tracker data.");
			}
			return null;
		}

		@Override
		protected void onPostExecute(EventsException exception) {
			// onPostExecute runs on the UI thread; onInitARDone receives null on success.
			if (exception == null) {
				Vuforia.registerCallback(BTARSession.this);
			}
			mControl.onInitARDone(exception);
		}
	}
}
