/*
 * An activity that forwards resume, pause, destroy, configuration and touch events to the
 * ExtraEventsHandler singleton. It also exposes static methods that control at most one tracker
 * held in arTargets. The expected order is beginTrackerCtrl, then setID or startTracking (allowed
 * only while the status is 0), then endTrackerCtrl. The field is created and cleared only inside
 * runOnUiThread runnables, while the getters read it from whatever thread calls them and return a
 * fallback value when no tracker exists.
 */
package org.galtania.vuforia.lib.android.nativebridge;

import android.content.res.Configuration;
import android.util.Log;
import android.view.MotionEvent;

import org.galtania.vuforia.lib.android.ar.base.ExtraEventsHandler;
import org.galtania.vuforia.lib.android.ar.targets.BTARImageTargets;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class JniExecutor extends Cocos2dxActivity {
	private static final String LOGTAG = "JniExecutor";
	/**
	 * Volatile because it is written on the UI thread and read by static getters on other threads.
	 * Each getter copies it into a local once, so a concurrent clear cannot null it between the
	 * check and the call.
	 */
	private static volatile JniHandleInterface arTargets = null;
	
	public enum TrackerCtrlType {
		/**
		 * beginTrackerCtrl compares the raw int it receives against getValue(); 0 is the only
		 * value that creates anything.
		 */
		IMAGE_TARGET(0);
	
		private int value;
		TrackerCtrlType(int value) { this.value = value; }
		public int getValue() { return value; }
	}
	
	public static native void exceptionFinish();
	public static native void setIndicatorVisible(int status);
	public static int getInterfaceOrientation() {
		// Returns 2 regardless of the device's actual orientation.
		return 2;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		ExtraEventsHandler.getInstance().onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		ExtraEventsHandler.getInstance().onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ExtraEventsHandler.getInstance().onDestroy();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ExtraEventsHandler.getInstance().onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = super.onTouchEvent(event);
		// The handler call sits on the left of ||, so it runs even when super already consumed the
		// event; either side returning true reports the event as handled.
		return ExtraEventsHandler.getInstance().onTouchEvent(event) || handled;
	}
	
	/**
	 * The outer check runs on the caller's thread, so two calls made before the first runnable
	 * executes can both pass it; the inner null check ensures only one BTARImageTargets is
	 * created. Any type other than 0 creates nothing and logs nothing. After endTrackerCtrl, the
	 * field stays non-null until its runnable runs, so an early begin logs a failure.
	 */
	public static void beginTrackerCtrl(final int type) {
		if (arTargets != null) {
			Log.e(LOGTAG, "beginTrackerCtrl[failure]: TrackerCtrl has begun.");
		}
		else {
			Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (type == TrackerCtrlType.IMAGE_TARGET.getValue() && arTargets == null) {
						arTargets = new BTARImageTargets(Cocos2dxHelper.getActivity());
					}
				}
			});
		}
	}
	
	public static void setID(final String id) {
        // Checks run inside the UI runnable, so a failure is only logged and the caller gets no
        // result.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
        		if (arTargets == null) {
        			Log.e(LOGTAG, "setID[failure]: TrackerCtrl hasn't begun.");
        		}
        		// status 0 means idle
        		else if (getTrackerCtrlStatus() != 0) {
        			Log.e(LOGTAG, "setID[failure]: Status is not idle.");
        		}
        		else {
        			arTargets.setExternalID(id);
        		}
            }
        });
	}
	
	public static void startTracking() {
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
        		if (arTargets == null) {
        			Log.e(LOGTAG, "startTracking[failure]: TrackerCtrl hasn't begun.");
        		}
        		else if (getTrackerCtrlStatus() != 0) {
        			Log.e(LOGTAG, "startTracking[failure]: Status is not idle.");
        		}
        		else {
        			arTargets.startTracking();
        		}
            }
        });
	}
	
	public static void startTracking(final float x, final float y) {
        // Same null and status checks as the no-argument overload; x and y are passed through
        // unchanged.
        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
        		if (arTargets == null) {
        			Log.e(LOGTAG, "startTracking[failure]: TrackerCtrl hasn't begun.");
        		}
        		else if (getTrackerCtrlStatus() != 0) {
        			Log.e(LOGTAG, "startTracking[failure]: Status is not idle.");
        		}
        		else {
        			arTargets.startTracking(x, y);
        		}
            }
        });
	}
	
	public static void endTrackerCtrl() {
		// ending() runs immediately on the caller's thread, while end(), clearing the field and
		// resetting ExtraEventsHandler's targets wait for the UI thread. Two quick calls both
		// invoke ending(), but the inner null check makes the second runnable do nothing.
		JniHandleInterface targets = arTargets;
		if (targets == null) {
			Log.e(LOGTAG, "endTrackerCtrl[failure]: TrackerCtrl hasn't begun.");
		}
		else {
			targets.ending();
	        Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	if (arTargets != null) {
	    				arTargets.end();
	    				arTargets = null;
	    				ExtraEventsHandler.getInstance().setCurrentTargets(null);
	    				System.gc();
	            	}
	            }
	        });
		}
	}
	
	public static int getCameraFrameFormat() {
		// Returns -1 when no tracker exists.
		JniHandleInterface targets = arTargets;
		if (targets == null) {
			Log.e(LOGTAG, "getCameraFrameFormat[failure]: TrackerCtrl hasn't begun.");
			return -1;
		}
		else {
			return targets.getCameraFrameFormat();
		}
	}
	
	public static int[] getCameraFrameSize() {
		// Returns an empty array rather than null when no tracker exists, so callers can check the
		// length.
		JniHandleInterface targets = arTargets;
		if (targets == null) {
			Log.e(LOGTAG, "getCameraFrameSize[failure]: TrackerCtrl hasn't begun.");
			return new int[0];
		}
		else {
			return targets.getCameraFrameSize();
		}
	}
	
	public static float getCameraFrameScale() {
		// Falls back to a scale of 1.0f when no tracker exists.
		JniHandleInterface targets = arTargets;
		if (targets == null) {
			Log.e(LOGTAG, "getCameraFrameScale[failure]: TrackerCtrl hasn't begun.");
			return 1.0f;
		}
		else {
			return targets.getCameraFrameScale();
		}
	}
	
	public static byte[] getCameraFrameData() {
		JniHandleInterface targets = arTargets;
		if (targets == null) {
			Log.e(LOGTAG, "getCameraFrameData[failure]: TrackerCtrl hasn't begun.");
			return new byte[0];
		}
		else {
			return targets.getCameraFrameData();
		}
	}
	
	public static int getTrackerCtrlStatus() {
		// -1 means no tracker; setID and startTracking treat only 0 as idle.
		JniHandleInterface targets = arTargets;
		return targets == null ? -1 : targets.getStatus();
	}
	
	public static float[] getTrackableRT() {
		JniHandleInterface targets = arTargets;
		if (targets == null) {
			Log.e(LOGTAG, "getTrackableRT[failure]: TrackerCtrl hasn't begun.");
			return new float[0];
		} else {
			return targets.getTrackableRT();
		}
	}

	public static String getTrackableName() {
		// Returns an empty string rather than null when no tracker exists.
		JniHandleInterface targets = arTargets;
		if (targets == null) {
			Log.e(LOGTAG, "getTrackableName[failure]: TrackerCtrl hasn't begun.");
			return "";
		} else {
			return targets.getTrackableName();
		}
	}
}
