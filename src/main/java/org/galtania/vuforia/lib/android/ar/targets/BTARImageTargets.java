/*
 * Runs image-target tracking on top of an AR session. startTracking checks a decrypted key, an
 * external ID, the dataset asset and network state, then builds a BTARSession around this object
 * and starts its initialization. The object supplies tracker lifecycle methods and the
 * onInitARDone and onQCARUpdate callbacks. Each frame update records the camera image layout and,
 * once a background HTTPS request in GetDataTask has succeeded, stores the first trackable's pose
 * and name. Callers poll getStatus, getTrackableRT, getTrackableName and the camera-frame getters.
 * The flags mFF and mStopUpdateResult decide whether frame results are stored, suspended while the
 * request runs, or held after it fails.
 */
package org.galtania.vuforia.lib.android.ar.targets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Switch;

import com.qualcomm.vuforia.CameraDevice;
import com.qualcomm.vuforia.DataSet;
import com.qualcomm.vuforia.Frame;
import com.qualcomm.vuforia.Image;
import com.qualcomm.vuforia.ImageTarget;
import com.qualcomm.vuforia.ImageTargetResult;
import com.qualcomm.vuforia.Matrix34F;
import com.qualcomm.vuforia.ObjectTracker;
import com.qualcomm.vuforia.STORAGE_TYPE;
import com.qualcomm.vuforia.State;
import com.qualcomm.vuforia.Trackable;
import com.qualcomm.vuforia.TrackableResult;
import com.qualcomm.vuforia.Tracker;
import com.qualcomm.vuforia.TrackerManager;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.UUID;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.galtania.vuforia.lib.android.ar.base.BTARSession;
import org.galtania.vuforia.lib.android.ar.base.EventsControl;
import org.galtania.vuforia.lib.android.ar.base.EventsException;
import org.galtania.vuforia.lib.android.ar.base.ExtraEvents;
import org.galtania.vuforia.lib.android.ar.base.ExtraEventsHandler;
import org.galtania.vuforia.lib.android.ar.utils.BTCrypto;
import org.galtania.vuforia.lib.android.ar.utils.BTMath;
import org.galtania.vuforia.lib.android.ar.utils.BTSSLExecutor;
import org.galtania.vuforia.lib.android.ar.utils.Texture;
import org.galtania.vuforia.lib.android.nativebridge.JniExecutor;
import org.galtania.vuforia.lib.android.nativebridge.JniHandleInterface;

/**
 * Besides the trackers, it also handles lifecycle hooks (_onResume, _onPause, _onDestroy) and
 * shows error dialogs that either retry or finish through JniExecutor.
 */
public class BTARImageTargets extends ExtraEvents implements EventsControl, JniHandleInterface {
	private static final String LOGTAG = "BTARImageTargets";

	/**
	 * Asset folder prefix shared by the dataset path and the texture files.
	 */
	private static final String resPath = "encodeRes/Bene/";
	private static final String DATASET_NAME = "lightsango.xml";
	/**
	 * Encrypted key material. The constructor decrypts it into mKey, and startTracking refuses to
	 * run while mKey is still empty.
	 */
	private static final String KG = "xVHzI8L8YGFF6lAqSKsHdMkK/UjrEDShjU2mew98PA2ztazrJHCOReEJED95LYUHMobVUOtJKumCXqugJonKNhN6N4P8/lU9iF384rM7DgULJN3+3iCup0xMo06ugkD3EGdBJMVa9g54UQ2Md5rV5GfpmlnkhDSI1hDMxo4HxDhN3j4ku070Ix2rzwJ3qi1kALCb9/KRxn0+2tzFvqOqJcjD3Xa9xmmFE/YM6kVRGqMtnrUP1cxsGXWUAqWGJIvR3WecXiT0YGla+b0JY0PMdAz1pFcohddP5OhYIWAD49rOta58yOfNg95EX/cREYh5PxBYd6s8Tx1uhlSJDAWmI65kkyETPXlYk8OrXUaZfEJrWCjvfA+h3uyHkcBhj6sPGvfQL6nznLFcBzA+Ii/FXFN8QpwfivImnT5EWUdtCShIL7Z4Ro7AvGJD1SRBPyg6uLKVatkSkYhKEAIRr68WvsCyuDQ6uEFLNeBy5OuDqD0wVbzuJnB+Vg4UOHAlD6XF";
	
	/**
	 * Lifecycle of one tracking run. startTracking moves IDLE to LOADING, onQCARUpdate moves
	 * LOADING to START_TRACKING once it finds the camera image, and ending() moves either of those
	 * to ENDING. getStatus reports these states as 0 to 3.
	 */
	public enum TrackCtrlStatus {
		IDLE,
		LOADING,
		START_TRACKING,
		ENDING
	}
	
	Activity mActivity = null;
	BTARSession arSession;

	private DataSet mCurrentDataset;
	/**
	 * Only index 0 is used, and mDatasetStrings holds the single path added by the constructor.
	 */
	private int mCurrentDatasetSelectionIndex = 0;
	private ArrayList<String> mDatasetStrings = new ArrayList<String>();

	private View mFlashOptionView;

	private boolean mFlash = false;
	private boolean mExtendedTracking = false;

	private Vector<Texture> mTextures;

	boolean mIsDroidDevice = false;
	
	/**
	 * A value of -1 means not yet found. onQCARUpdate fills in all four fields from the first
	 * frame that has an image in the session's format.
	 */
	int mImageWidth = -1;
	int mImageHeight = -1;
	int mImageFormat = -1;
	int mImageIdx = -1;
	/**
	 * Holds a cloned state whose frame getCameraFrameData returns. It is cleared after each read,
	 * and onQCARUpdate clones a new state only while this is null, so it keeps the first frame
	 * seen after the last read.
	 */
	private State mARState = null;
	
	private String mKey = "";
	private TrackCtrlStatus mStatus = TrackCtrlStatus.IDLE;
	private Matrix34F mPose = null;
	private String mName = "";
	/**
	 * Stays true until GetDataTask succeeds. While it is true, a frame with results starts the
	 * request instead of storing a pose.
	 */
	private boolean mFF = true;
	/**
	 * When true, onQCARUpdate skips all result handling. It is set while the request runs, after a
	 * request error, or after a size error. A dialog retry or a successful request clears it.
	 */
	private boolean mStopUpdateResult = false;
	/**
	 * Set by startTracking(width, height). When true, the session is built with the requested
	 * width and height.
	 */
	private boolean mStartWithSize;
	private int mSetedWidth;
	private int mSetedHeight;
	private GetDataTask mGetDataTask = null;
	private String mExternalID = "";
	
	/**
	 * Reused output of getTrackableRT: three angles, then x, y and depth. Callers get this same
	 * array back, and the next call overwrites it.
	 */
	private float[] mRT = new float[6];

	/**
	 * Scale and default distance are worked out once each time a target is acquired. They are
	 * reset whenever results disappear or the tracked name changes.
	 */
	private boolean mIsScreenScaleSeted = false;
	private float mScreenScale = 1.0f;
	private float mDefaultDist = 0;

	
	/**
	 * A failed decryption shows an error dialog and returns before the dataset path is added. mKey
	 * then stays empty, so startTracking stops at its first check.
	 */
	public BTARImageTargets(Activity activity) {
		Log.i(LOGTAG, "BTAR Image Targets Instantiated");
		
		mActivity = activity;
		try {
			mKey = BTCrypto.decrypt(
					"YOUR_DECRYPTION_KEY",
					KG);
		} catch (GeneralSecurityException e) {
			Log.e(LOGTAG, "Error code: 0011.");
			showInitializationErrorMessage("Error code: 0011.");
			return;
		}
		// The contains check keeps the same path from being added twice.
		if (!mDatasetStrings.contains(resPath + DATASET_NAME)) {
			mDatasetStrings.add(resPath + DATASET_NAME);
		}
	}

	/**
	 * mTextures must already exist; startTracking creates the vector just before calling this. The
	 * textures are added in a fixed order: brass, blue, red, buildings.
	 */
	private void loadTextures() {
		mTextures.add(Texture.loadTextureFromApk(resPath + "TextureTeapotBrass.png", mActivity.getAssets()));
		mTextures.add(Texture.loadTextureFromApk(resPath + "TextureTeapotBlue.png", mActivity.getAssets()));
		mTextures.add(Texture.loadTextureFromApk(resPath + "TextureTeapotRed.png", mActivity.getAssets()));
		mTextures.add(Texture.loadTextureFromApk(resPath + "Buildings.jpeg", mActivity.getAssets()));
	}
	
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}
	
	/**
	 * Expects arSession to have been created by startTracking, since it resumes that session
	 * directly.
	 */
	protected void _onResume() {
		super._onResume();
		
		// On devices whose model starts with "droid", it requests landscape and then portrait, so
		// portrait is the orientation requested last.
		if (mIsDroidDevice) {
			mActivity.setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			mActivity.setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		
		try {
			arSession.resumeAR();
		} catch (EventsException e) {
			Log.e(LOGTAG, e.getString());
		}
	}

	public void _onConfigurationChanged(Configuration config) {
		super._onConfigurationChanged(config);
		
		arSession.onConfigurationChanged();
	}
		
	/**
	 * Unchecks the flash toggle before pausing the session. The view is cast to Switch on API 17
	 * and above and to CheckBox below that, so the view must be of the matching type.
	 */
	protected void _onPause() {
		super._onPause();
	
		if (mFlashOptionView != null && mFlash) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				Switch flashToggle = (Switch) mFlashOptionView;
				flashToggle.setChecked(false);
			} else {
				CheckBox flashToggle = (CheckBox) mFlashOptionView;
				flashToggle.setChecked(false);
			}
		}
		
		try {
			arSession.pauseAR();
		} catch (EventsException e) {
			Log.e(LOGTAG, e.getString());
		}
	}

	
	/**
	 * Cancels GetDataTask while it is still pending or running, asking for interruption, then
	 * stops the session and drops the texture list. end() calls this once the state is ENDING.
	 */
	protected void _onDestroy() {
		super._onDestroy();

		if (mGetDataTask != null && mGetDataTask.getStatus() != GetDataTask.Status.FINISHED
		    ) {
			mGetDataTask.cancel(true);
			mGetDataTask = null;
		}
		mGetDataTask = null;

		try {
			arSession.stopAR();
		} catch (EventsException e) {
			Log.e(LOGTAG, e.getString());
		}

		// Unload texture:
		if (mTextures != null) {
			mTextures.clear();
			mTextures = null;
		}
	}

	
	/**
	 * Gets the object tracker and creates the dataset only if none exists. It then loads the
	 * dataset from app resources using the selected path, activates it, and tags each trackable
	 * with a user-data label. It returns false at the first step that fails, so a partly loaded
	 * dataset can stay in mCurrentDataset.
	 */
	public boolean doLoadTrackersData() {
		TrackerManager tManager = TrackerManager.getInstance();
		ObjectTracker objectTracker = (ObjectTracker) tManager
				.getTracker(ObjectTracker.getClassType());
		if (objectTracker == null) {
			return false;
		}

		if (mCurrentDataset == null) {
			mCurrentDataset = objectTracker.createDataSet();
		}

		if (mCurrentDataset == null) {
			return false;
		}
		
		if (!mCurrentDataset.load(
				mDatasetStrings.get(mCurrentDatasetSelectionIndex),
				STORAGE_TYPE.STORAGE_APPRESOURCE)) {
			return false;
		}

		if (!objectTracker.activateDataSet(mCurrentDataset)) {
			return false;
		}

		int numTrackables = mCurrentDataset.getNumTrackables();
		for (int count = 0; count < numTrackables; count++) {
			Trackable trackable = mCurrentDataset.getTrackable(count);
			// mExtendedTracking starts false and nothing shown sets it, so extended tracking
			// starts only if that flag is changed.
			if (isExtendedTrackingActive()) {
				trackable.startExtendedTracking();
			}

			String name = "Current Dataset : " + trackable.getName();
			trackable.setUserData(name);
		}

		return true;
	}

	
	/**
	 * Acts only when the dataset exists and is active. If the dataset is not active, the field is
	 * left as it is and true is returned.
	 */
	public boolean doUnloadTrackersData() {
		// Indicate if the trackers were unloaded correctly
		boolean result = true;

		TrackerManager tManager = TrackerManager.getInstance();
		ObjectTracker objectTracker = (ObjectTracker) tManager
				.getTracker(ObjectTracker.getClassType());
		if (objectTracker == null)
			return false;

		if (mCurrentDataset != null && mCurrentDataset.isActive()) {
			// Because && short-circuits, deactivation runs only when this dataset is the tracker's
			// active one. If it succeeds, the else-if then destroys it. If it is not the active
			// one, destroy runs directly. The field is cleared in every case, so the next load
			// creates a new dataset.
			if (objectTracker.getActiveDataSet().equals(mCurrentDataset)
					&& !objectTracker.deactivateDataSet(mCurrentDataset)) {
				result = false;
			} else if (!objectTracker.destroyDataSet(mCurrentDataset)) {
				result = false;
			}

			mCurrentDataset = null;
		}

		return result;
	}

	
	/**
	 * On success it hides the busy indicator, starts the default camera and asks for continuous
	 * autofocus. An autofocus failure is only logged. A camera start failure or an init exception
	 * shows the non-cancelable error dialog instead.
	 */
	public void onInitARDone(EventsException exception) {
		if (exception == null) {
			JniExecutor.setIndicatorVisible(0);
			
			try {
				arSession.startAR(CameraDevice.CAMERA.CAMERA_DEFAULT);
			} catch (EventsException e) {
				Log.e(LOGTAG, e.getString());
				showInitializationErrorMessage(e.getString() + ". Please check your camera setting in device.");
				return;
			}
	
			boolean result = CameraDevice.getInstance().setFocusMode(CameraDevice.FOCUS_MODE.FOCUS_MODE_CONTINUOUSAUTO);
	
			if (result)
				Log.i(LOGTAG, "able to enable continuous autofocus");
			else
				Log.e(LOGTAG, "Unable to enable continuous autofocus");
		} else {
			Log.e(LOGTAG, exception.getString());
			showInitializationErrorMessage(exception.getString());
		}
	}

	
	private AlertDialog mErrorDialog;

	
	/**
	 * Runs on the UI thread and dismisses any previous dialog first, so at most one is shown. The
	 * dialog cannot be cancelled, so OK, which calls JniExecutor.exceptionFinish, is the only way
	 * out.
	 */
	public void showInitializationErrorMessage(final String message) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (mErrorDialog != null) {
					mErrorDialog.dismiss();
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(
					mActivity);
				builder
						.setMessage(message)
						.setTitle("Error")
						.setCancelable(false)
						.setIcon(0)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										JniExecutor.exceptionFinish();
									}
								});

				mErrorDialog = builder.create();
				mErrorDialog.show();
			}
		});
	}

	
	private AlertDialog mErrorDialogInternet;

	
	/**
	 * type picks what Retry does. Type 6 comes from startTracking's network check and calls
	 * startTracking again. Types 7 and 8 come from GetDataTask and reset mFF and
	 * mStopUpdateResult, so the next frame with results starts a new request. Other values do
	 * nothing. Cancel finishes through JniExecutor.
	 */
	public void showInternetErrorMessage(final String message, final int type) {
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if (mErrorDialogInternet != null) {
					mErrorDialogInternet.dismiss();
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(
						mActivity);
				builder
						.setMessage(message)
						.setTitle("Error")
						.setCancelable(false)
						.setIcon(0)
						.setPositiveButton("Retry",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										switch (type) {
										case 6:
											startTracking();
											break;
										case 7:
										case 8:
											mFF = true;
											mStopUpdateResult = false;
											break;
										default:
											break;
										}
									}
								})
						.setNegativeButton("Cancel",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										JniExecutor.exceptionFinish();
									}
								});

				mErrorDialogInternet = builder.create();
				mErrorDialogInternet.show();
			}
		});
	}


	
	/**
	 * Called with each tracker state. The first phase runs until the camera image is located;
	 * later calls handle trackable results.
	 */
	public void onQCARUpdate(State state) {
		
		if (mARState == null) {
			mARState = state.clone();
		}
		
		// Scans the frame for the image whose format matches the session's. If none matches, it
		// returns and keeps LOADING, and the clone taken above stays stored. Once found, it drops
		// that clone and switches to START_TRACKING.
		if (mImageWidth == -1 && arSession.mImageFormat != -1) {
			mImageFormat = arSession.mImageFormat;
			Frame f = state.getFrame();
			int i = 0;
			for (; i < f.getNumImages(); ++i) {
				Image img = f.getImage(i);
				if (img.getFormat() == mImageFormat) {
					mImageWidth = img.getWidth();
					mImageHeight = img.getHeight();
					mImageIdx = i;
					break;
				}
			}
			if (i == f.getNumImages()) {
				return;
			}
			
			mARState = null;
			mStatus = TrackCtrlStatus.START_TRACKING;
			return;
		}
		
		if (!mStopUpdateResult) {
			// No results clears the pose, the name and the scale flag, so getTrackableRT returns
			// an empty array.
			if (state.getNumTrackableResults() == 0) {
				mPose = null;
				mName = "";
				mIsScreenScaleSeted = false;
	
			} else if (mFF) {
				mStopUpdateResult = true;
				mGetDataTask = new GetDataTask();
				mGetDataTask.execute();
			} else {
				TrackableResult tr = state.getTrackableResult(0);
				Trackable t = tr.getTrackable();
	
				// A different target from the stored one clears the stored data. The pose is not
				// stored on this frame, so the new target is picked up on the next frame.
				if (!mName.equals("") && !mName.equals(t.getName())) {
					mPose = null;
					mName = "";
					mIsScreenScaleSeted = false;
				} else {
					if (!mIsScreenScaleSeted) {
						ImageTarget imageTarget = (ImageTarget) ((ImageTargetResult) tr)
							.getTrackable();
						// Guards the division below. A zero target width or screen size shows
						// error 0010 and suspends updates.
						if (imageTarget.getSize().getData()[0] == 0
								|| arSession.getXsize() == 0) {
							Log.e(LOGTAG, "Error code: 0010.");
							showInitializationErrorMessage("Error code: 0010.");
							mStopUpdateResult = true;
							return;
						}
						// Example: a screen x size of 1080 and a target width of 270 give a scale
						// of 4.0 and a default distance of 270 × 0.86 = 232.2.
						mScreenScale = arSession.getXsize() / imageTarget.getSize().getData()[0];
						mDefaultDist = imageTarget.getSize().getData()[0] * 0.86f;
						mIsScreenScaleSeted = true;
					}
					mPose = tr.getPose();
					mName = t.getName();
				}
			}
		}
	}

	
	/**
	 * The log text gives the reason a null tracker can come back: the tracker is already
	 * initialized or the camera is already started. A null tracker makes this return false.
	 */
	public boolean doInitTrackers() {
		// Indicate if the trackers were initialized correctly
		boolean result = true;

		TrackerManager tManager = TrackerManager.getInstance();
		
		Tracker tracker = tManager.initTracker(ObjectTracker.getClassType());
		if (tracker == null) {
			Log.e(
					LOGTAG,
					"Tracker not initialized. Tracker already initialized or the camera is already started");
			result = false;
		} else {
			Log.i(LOGTAG, "Tracker successfully initialized");
		}

		return result;
	}

	
	/**
	 * Always returns true; a missing tracker is simply not started.
	 */
	public boolean doStartTrackers() {
		// Indicate if the trackers were started correctly
		boolean result = true;

		Tracker objectTracker = TrackerManager.getInstance().getTracker(
				ObjectTracker.getClassType());
		if (objectTracker != null)
			objectTracker.start();

		return result;
	}

	
	/**
	 * Always returns true; a missing tracker is simply not stopped.
	 */
	public boolean doStopTrackers() {
		// Indicate if the trackers were stopped correctly
		boolean result = true;

		Tracker objectTracker = TrackerManager.getInstance().getTracker(
				ObjectTracker.getClassType());
		if (objectTracker != null)
			objectTracker.stop();

		return result;
	}

	
	/**
	 * Always returns true, whatever deinitTracker does.
	 */
	public boolean doDeinitTrackers() {
		// Indicate if the trackers were deinitialized correctly
		boolean result = true;

		TrackerManager tManager = TrackerManager.getInstance();
		tManager.deinitTracker(ObjectTracker.getClassType());

		return result;
	}

	
	boolean isExtendedTrackingActive() {
		return mExtendedTracking;
	}

	
	public void setExternalID(String id) {
		mExternalID = id;
	}

	
	/**
	 * A width or height of zero or less falls back to the session's default size. Positive values
	 * are truncated, so 640.9 becomes 640.
	 */
	public void startTracking(float width, float height) {
		Log.i(LOGTAG, "Version: 1.6");
		Log.i(LOGTAG, "Requested Size: " + width + " X " + height);
		if (width <= 0 || height <= 0) {
			Log.i(LOGTAG, "Incorrected size. Use default values instead.");
			mStartWithSize = false;
		} else {
			mStartWithSize = true;
			mSetedWidth = (int) width;
			mSetedHeight = (int) height;
		}
		startTracking();
	}
	
	
	/**
	 * Runs its checks in order: key, external ID, dataset list, IDLE state, dataset file size,
	 * network. Each failure returns with the state still IDLE, so the call can be repeated, as the
	 * type-6 Retry does.
	 */
	public void startTracking() {
		
		if (mKey.equals("")) {
			Log.e(LOGTAG, "Error code: 0001.");
			showInitializationErrorMessage("Error code: 0001.");
			return;
		}
		
		if (mExternalID.equals("")) {
			Log.e(LOGTAG, "Error code: 0002.");
			showInitializationErrorMessage("Error code: 0002.");
			return;
		}

		if (mDatasetStrings.size() == 0) {
			Log.e(LOGTAG, "Error code: 0003.");
			showInitializationErrorMessage("Error code: 0003.");
			return;
		}
		if (mStatus != TrackCtrlStatus.IDLE) {
			Log.e(LOGTAG, "Tracking has started.");
			return;
		}

		final String filename = mDatasetStrings.get(mCurrentDatasetSelectionIndex);
		try {
			AssetFileDescriptor fd = mActivity.getAssets().openFd(
				filename.replaceFirst(".xml", ".dat"));
			long len = fd.getLength();
			fd.close();
			if (len != 4948783) {
				Log.e(LOGTAG, "Error code: 0004.");
				showInitializationErrorMessage("Error code: 0004.");
				return;
			}
		} catch (IOException e) {
			Log.e(LOGTAG, "Error code: 0005.");
			showInitializationErrorMessage("Error code: 0005.");
			return;
		}
		
		ConnectivityManager cm = (ConnectivityManager) 
										mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		boolean isConnected = (activeNetwork != null && 
										activeNetwork.isConnectedOrConnecting());
		
		if (!isConnected) {
			Log.e(LOGTAG, "Error code: 0006.");
			showInternetErrorMessage("Network is not active.", 6);
			return;
		}
		
		// LOADING is set before the session exists, which blocks repeated starts. The session is
		// then initialized with the activity's current requested orientation, and this object is
		// registered as the current targets.
		mStatus = TrackCtrlStatus.LOADING;
		if (mStartWithSize) {
			arSession = new BTARSession(this, mKey, mSetedWidth, mSetedHeight);
		} else {
			arSession = new BTARSession(this, mKey);
		}
		
		JniExecutor.setIndicatorVisible(1);
		arSession.initAR(mActivity, mActivity.getRequestedOrientation());
			
		mTextures = new Vector<Texture>();
		loadTextures();
	
		mIsDroidDevice = android.os.Build.MODEL.toLowerCase().startsWith(
			"droid");
		
		ExtraEventsHandler.getInstance().setCurrentTargets(this);
	}

	
	/**
	 * Only LOADING and START_TRACKING move to ENDING. IDLE is left unchanged, and ENDING only
	 * logs.
	 */
	public void ending() {
		switch (mStatus) {
		case IDLE:
			break;
		case LOADING:
		case START_TRACKING:
			mStatus = TrackCtrlStatus.ENDING;
			break;
		default:
			Log.e(LOGTAG, "Tracking hasn't started.");
		}
	}

	
	/**
	 * Tears down only when the state is ENDING; in every other state it does nothing.
	 */
	public void end() {
		switch (mStatus) {
		case ENDING:
			 _onDestroy();
			 break;
		default:
			break;
		}
	}

	
	/**
	 * Returns -2 until tracking has started.
	 */
	public int getCameraFrameFormat() {
		if (mStatus != TrackCtrlStatus.START_TRACKING) {
			Log.e(LOGTAG, "getCameraFrameFormat[failure]: Tracking hasn't started.");
			return -2;
		}
		return mImageFormat;
	}

	
	/**
	 * Returns an empty array until tracking has started; after that it returns {width, height}.
	 */
	public int[] getCameraFrameSize() {
		if (mStatus != TrackCtrlStatus.START_TRACKING) {
			Log.e(LOGTAG, "getCameraFrameSize[failure]: Tracking hasn't started.");
			return new int[0];
		}
		return new int[]{mImageWidth, mImageHeight};
	}

	
	/**
	 * Returns 1.0 until tracking has started; after that it asks the session for its image scale.
	 */
	public float getCameraFrameScale() {
		if (mStatus != TrackCtrlStatus.START_TRACKING) {
			Log.e(LOGTAG, "getCameraFrameScale[failure]: Tracking hasn't started.");
			return 1.0f;
		}
		return arSession.getImageScale();
	}
	
	
	/**
	 * Copies the stored image's pixels, from the buffer's position to its limit, into a new array.
	 * It then clears the stored state so onQCARUpdate clones a fresh one. Returns an empty array
	 * when nothing is stored.
	 */
	public byte[] getCameraFrameData() {
		if (mARState != null) {
			Frame f = mARState.getFrame();
			Image img = f.getImage(mImageIdx);
			ByteBuffer bb = img.getPixels();
			byte[] ret = new byte[bb.remaining()];
            bb.get(ret, 0, ret.length);
            mARState = null;
			return ret;
		} else {
			return new byte[0];
		}
	}
	
	
	/**
	 * Maps the state to an int for callers. The -2 default is reached only if the enum gains a
	 * state.
	 */
	public int getStatus() {
		switch (mStatus) {
		case IDLE:
			return 0;
		case LOADING:
			return 1;
		case START_TRACKING:
			return 2;
		case ENDING:
			return 3;
		default:
			return -2;
		}
	}
	
	
	/**
	 * Reads the 12 pose values as three rows of four. The first three values of each row form the
	 * rotation matrix, which is turned into angles through a quaternion. The fourth value of each
	 * row is a translation.
	 */
	public float[] getTrackableRT() {
		if (mPose != null) {
			
			float[] mat = mPose.getData();
			float[] m = new float[]{mat[0], mat[1], mat[2], 
									mat[4], mat[5], mat[6], 
									mat[8], mat[9], mat[10]};
			float[] q = BTMath.getQuaternionFromRotMatrix(m);
			m = BTMath.getAnglesFromQuaternion(q);
			
			mRT[0] = m[0];
			mRT[1] = m[1];
			mRT[2] = m[2];
			// Example: a default distance of 232.2 and a depth value of 464.4 give z = 0.5. With a
			// scale of 4, tScale is 2, so an x translation of 10 becomes 20.
			float z = (mDefaultDist/mat[11]); 
			float tScale = mScreenScale * z;
			mRT[3] = mat[3] * tScale;
			mRT[4] = mat[7] * tScale;
			mRT[5] = z;
		} else {
			return new float[0];
		}
		
		return mRT;
	}
	
	
	/**
	 * Returns the stored target name, or "" when no target is held.
	 */
	public String getTrackableName() {
		if (!mName.equals(""))
			return mName;
		return "";
	}
	
	/**
	 * One-shot HTTPS request started from onQCARUpdate. errorIdx records why it failed: 1 for no
	 * network, 2 for a non-200 reply or any exception, 4 for a query string that could not be
	 * built.
	 */
	private class GetDataTask extends AsyncTask<Void, Integer, Boolean> {
		
		private int errorIdx = 0;
		
		/**
		 * Builds a query string from the current time in milliseconds, manufacturer|model, the
		 * external ID and a device UUID, each URL-encoded. A digest over a salted concatenation of
		 * these, with fixed separators, is added as the signature. Returns null if building the
		 * digest throws.
		 */
		private String getString() {
			java.util.Calendar c = java.util.Calendar.getInstance();
			String date = "" + c.getTime().getTime();
			String enDate = URLEncoder.encode(date);
			String deviceInfo = Build.MANUFACTURER + "|" + Build.MODEL;
			String enDeviceInfo = URLEncoder.encode(deviceInfo);
			String exID = mExternalID;
			String enExID = URLEncoder.encode(exID);
			
			TelephonyManager tm = (TelephonyManager) mActivity.getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
			
			// Concatenating with "" turns a null result into the text "null", so hashCode still
			// works.
			String tmDevice = "" + tm.getDeviceId();
			String tmSerial = "" + tm.getSimSerialNumber();
			String androidId = ""
				+ android.provider.Settings.Secure.getString(
					mActivity.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
			// The most significant bits come from the ANDROID_ID hash. The least significant bits
			// put the device-id hash in the top 32 bits and the serial hash in the low 32. The
			// 0xffffffffL mask stops a negative serial hash from sign-extending over the top half.
			UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
			String inID = deviceUuid.toString();
			String enInID = URLEncoder.encode(inID);
			
			String result = null;
			try {
				String dg = BTCrypto.digString("YOUR_SIGNING_SALT" + enDate + "+"
					+ enDeviceInfo + "-" + enExID + "*" + enInID + "/");
				String enDg = URLEncoder.encode(dg);
				result = "?t=" + enDate + "&d=" + enDeviceInfo + "&e="
					+ enExID + "&i=" + enInID + "&s=" + enDg;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		@Override
		protected void onPreExecute() {
			// Shows the busy indicator; onPostExecute hides it in every outcome.
			JniExecutor.setIndicatorVisible(1);
		}
		
		@Override
	    protected Boolean doInBackground(Void... params) {
			
			// Checks network again, since it may have dropped since startTracking checked it.
			ConnectivityManager cm = (ConnectivityManager) 
										mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			boolean isConnected = (activeNetwork != null && 
										activeNetwork.isConnectedOrConnecting());
			
			if (!isConnected) {
				errorIdx = 1;
				return false;
			}
	    	
			String getText = getString();
			
			if (getText == null) {
				errorIdx = 4;
				return false;
			}
			
	    	String getUrl = "https://tracking.example/tf/l.gif";
	    	BTSSLExecutor request = new BTSSLExecutor(10000, getUrl + getText);
	    	
	    	try {
				HttpResponse getResponse = request.getResponse();
				// A reply other than 200 aborts the request. Both this and any exception while
				// getting the response count as error 2.
				if (getResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
					request.abortRequest();
					errorIdx = 2;
					return false;
				}
			} catch (Exception e) {
				errorIdx = 2;
				return false;
			}

	    	return true;
	    }
		
		/**
		 * Success clears mFF for good, so later frames store poses. On failure mStopUpdateResult
		 * stays true, which holds all updates until a Retry in the dialog resets the flags.
		 */
		@Override
	    protected void onPostExecute(Boolean result) {
			JniExecutor.setIndicatorVisible(0);
			
			if (result == true) {
				mFF = false;
				mStopUpdateResult = false;
			} else {
				switch (errorIdx) {
				case 1:
					Log.e(LOGTAG, "Error code: 0007.");
					showInternetErrorMessage("Network is not active.", 7);
					break;
				case 2:
					Log.e(LOGTAG, "Error code: 0008.");
					showInternetErrorMessage("Unable to connect server.", 8);
					break;
				// A query-string failure shows the initialization dialog, whose only button
				// finishes through JniExecutor.
				case 4:
					Log.e(LOGTAG, "Error code: 0009.");
					showInitializationErrorMessage("Error code: 0009.");
				default:
					break;
				}
			}
		}
		
	}
}
