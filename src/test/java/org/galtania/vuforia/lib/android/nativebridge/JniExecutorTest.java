/*
 * Drives the static JniExecutor calls as the engine would, with the activity hosted by
 * Robolectric. Frames are pushed in by hand through CameraDevice.deliver, and the AsyncTask
 * background work is held in mBackground until idle() runs it. beginBehindGate sets private fields
 * of arTargets by reflection. tearDown ends tracker control after every test, so static state does
 * not carry over between tests.
 */
package org.galtania.vuforia.lib.android.nativebridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.qualcomm.vuforia.CameraDevice;
import com.qualcomm.vuforia.Frame;
import com.qualcomm.vuforia.Image;
import com.qualcomm.vuforia.ImageTarget;
import com.qualcomm.vuforia.ImageTargetResult;
import com.qualcomm.vuforia.Matrix34F;
import com.qualcomm.vuforia.ObjectTracker;
import com.qualcomm.vuforia.PIXEL_FORMAT;
import com.qualcomm.vuforia.State;
import com.qualcomm.vuforia.TrackableResult;
import com.qualcomm.vuforia.TrackerManager;

import java.util.ArrayList;

import org.cocos2dx.lua.AppActivity;
import org.galtania.vuforia.lib.android.ar.utils.BTMath;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/** The engine's AR calls through JniExecutor, with the host playing the camera. */
@RunWith(RobolectricTestRunner.class)
public class JniExecutorTest {
	/**
	 * The bytes that getCameraFrameData should hand back from a delivered frame.
	 */
	private static final byte[] PIXELS = {1, 2, 3};
	/** A 90 degree turn about z, moved by (10, 20, 430). */
	private static final float[] POSE = {0, -1, 0, 10, 1, 0, 0, 20, 0, 0, 1, 430};

	private final PausedExecutorService mBackground = new PausedExecutorService();
	private ActivityController<AppActivity> mController;

	@Before
	public void setUp() {
		// AsyncTask background work queues here and runs only when idle() calls runAll.
		ShadowPausedAsyncTask.overrideExecutor(mBackground);
		mController = Robolectric.buildActivity(AppActivity.class).setup();
	}

	@After
	public void tearDown() {
		JniExecutor.endTrackerCtrl();
		idle();
	}

	private void idle() {
		// Background work runs first, so anything it posts to the main looper runs in the same
		// idle().
		mBackground.runAll();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String dialog() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static int logged(String msg) {
		int times = 0;
		// Counts exact message matches under the BTARImageTargets tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BTARImageTargets")) {
			times += item.msg.equals(msg) ? 1 : 0;
		}
		return times;
	}

	private ConnectivityManager network() {
		return (ConnectivityManager) mController.get().getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/** Begins tracker control and, as only a test may, puts a key and the dataset past the gate. */
	@SuppressWarnings("unchecked")
	private Object beginBehindGate() {
		JniExecutor.beginTrackerCtrl(0);
		idle();
		// arTargets is a static field of JniExecutor; mKey and mDatasetStrings are private fields
		// of the object it holds.
		Object targets = ReflectionHelpers.getStaticField(JniExecutor.class, "arTargets");
		ReflectionHelpers.setField(targets, "mKey", "test-key");
		((ArrayList<String>) ReflectionHelpers.getField(targets, "mDatasetStrings"))
				.add("encodeRes/Bene/lightsango.xml");
		return targets;
	}

	private static State frame(TrackableResult... results) {
		// A 640x480 RGB888 frame that carries PIXELS and the given results.
		return new State(new Frame(new Image(PIXEL_FORMAT.RGB888, 640, 480, PIXELS)), results);
	}

	private static TrackableResult seen(int target) {
		// Looks up the target by its index in the active dataset and gives it POSE.
		ObjectTracker tracker = (ObjectTracker) TrackerManager.getInstance()
				.getTracker(ObjectTracker.getClassType());
		return new ImageTargetResult(
				(ImageTarget) tracker.getActiveDataSet().getTrackable(target), new Matrix34F(POSE));
	}

	@Test
	public void realRunStopsAtTheHiddenKey() {
		JniExecutor.beginTrackerCtrl(0);
		idle();
		// The test compares only the exact text of each dialog.
		assertEquals("Error code: 0011.", dialog());
		JniExecutor.setID("player");
		JniExecutor.startTracking();
		idle();
		assertEquals("Error code: 0001.", dialog());
	}

	@Test
	public void trackingRunsAndEndsBehindTheGate() {
		beginBehindGate();
		JniExecutor.setID("player");
		JniExecutor.startTracking(1280, 960);
		// Status 1 is returned right after the start, before the background work has run; after
		// the first frame it is 2.
		assertEquals(1, JniExecutor.getTrackerCtrlStatus());
		idle();
		assertTrue(CameraDevice.deliver(frame()));
		assertEquals(2, JniExecutor.getTrackerCtrlStatus());
		assertEquals(PIXEL_FORMAT.RGB888, JniExecutor.getCameraFrameFormat());
		assertArrayEquals(new int[]{640, 480}, JniExecutor.getCameraFrameSize());
		// 1280 / 640 = 2 and 960 / 480 = 2, so the scale is 2.
		assertEquals(2.0f, JniExecutor.getCameraFrameScale(), 1e-6f);
		CameraDevice.deliver(frame());
		assertArrayEquals(PIXELS, JniExecutor.getCameraFrameData());
		// The frame's bytes are returned once; a second call before the next frame gets an empty
		// array.
		assertEquals(0, JniExecutor.getCameraFrameData().length);

		// With no active network, a seen target logs the coded line and shows the network dialog.
		shadowOf(network()).setActiveNetworkInfo(null);
		CameraDevice.deliver(frame(seen(0)));
		idle();
		assertTrue(logged("Error code: 0007.") > 0);
		assertEquals("Network is not active.", dialog());

		JniExecutor.endTrackerCtrl();
		assertEquals(-1, JniExecutor.getTrackerCtrlStatus());
		// After the end, the camera no longer accepts frames.
		assertFalse(CameraDevice.deliver(frame()));
	}

	@Test
	public void poseAndNameFlowBehindThePing() {
		ReflectionHelpers.setField(beginBehindGate(), "mFF", false);
		JniExecutor.setID("player");
		JniExecutor.startTracking(1280, 960);
		idle();
		CameraDevice.deliver(frame());
		CameraDevice.deliver(frame(seen(0)));
		// scale 1280 / 250, z = 250 * 0.86 / 430
		assertArrayEquals(new float[]{0, 0, 90, 25.6f, 51.2f, 0.5f},
				JniExecutor.getTrackableRT(), 1e-3f);
		assertEquals("lightsango", JniExecutor.getTrackableName());
		CameraDevice.deliver(frame(seen(1)));
		// The first frame showing target 1 returns an empty pose and an empty name; only a second
		// frame of it gives its name.
		assertEquals(0, JniExecutor.getTrackableRT().length);
		assertEquals("", JniExecutor.getTrackableName());
		CameraDevice.deliver(frame(seen(1)));
		assertEquals("lightsango_back", JniExecutor.getTrackableName());
	}

	@Test
	public void activityPauseAndResumeReachTheSession() {
		beginBehindGate();
		JniExecutor.setID("player");
		JniExecutor.startTracking();
		idle();
		mController.pause();
		// Pausing the activity reaches the session and stops the camera, and resuming starts it
		// again.
		assertFalse(CameraDevice.deliver(frame()));
		mController.resume();
		assertTrue(CameraDevice.deliver(frame()));
	}

	@Test
	public void startChecksIdNetworkAndSize() {
		beginBehindGate();
		JniExecutor.startTracking();
		idle();
		// Without setID, the start stops at a dialog.
		assertEquals("Error code: 0002.", dialog());

		JniExecutor.setID("player");
		NetworkInfo on = network().getActiveNetworkInfo();
		shadowOf(network()).setActiveNetworkInfo(null);
		JniExecutor.startTracking();
		idle();
		assertTrue(logged("Error code: 0006.") > 0);
		// With no network, the start is logged and the status stays 0.
		assertEquals(0, JniExecutor.getTrackerCtrlStatus());

		shadowOf(network()).setActiveNetworkInfo(on);
		// Sizes 0 and -1 make the scale come from the display, which the assertion recomputes with
		// the same cover formula.
		JniExecutor.startTracking(0, -1);
		idle();
		CameraDevice.deliver(frame());
		DisplayMetrics screen = mController.get().getResources().getDisplayMetrics();
		assertEquals(Math.max(screen.widthPixels / 640f, screen.heightPixels / 480f),
				JniExecutor.getCameraFrameScale(), 1e-6f);
	}

	/**
	 * Runs the calls on their own thread and waits for it; what they post is queued until idle().
	 */
	private static void onEngineThread(Runnable calls) throws InterruptedException {
		Thread engine = new Thread(calls);
		engine.start();
		engine.join();
	}

	@Test
	public void callsRepeatedBeforeTheUiThreadRuns() throws InterruptedException {
		onEngineThread(() -> {
			JniExecutor.beginTrackerCtrl(0);
			JniExecutor.beginTrackerCtrl(0);
		});
		idle();
		// Two begins before the UI thread runs create a single instance.
		assertEquals(1, logged("BTAR Image Targets Instantiated"));
		onEngineThread(() -> {
			JniExecutor.endTrackerCtrl();
			JniExecutor.endTrackerCtrl();
		});
		idle();
		assertEquals(-1, JniExecutor.getTrackerCtrlStatus());
	}

	@Test
	public void endAfterTheActivityIsDestroyed() {
		beginBehindGate();
		JniExecutor.setID("player");
		JniExecutor.startTracking();
		idle();
		// Ending tracker control after the activity is destroyed still leaves the status at -1.
		mController.pause().stop().destroy();
		JniExecutor.endTrackerCtrl();
		idle();
		assertEquals(-1, JniExecutor.getTrackerCtrlStatus());
	}

	@Test
	public void quaternionAndAnglesOfAQuarterTurnAboutX() {
		// For a quarter turn about x, the trace is 1, so s = 2 * sqrt(2) ≈ 2.828. Then w = s / 4 ≈
		// 0.7071 and x = (1 - (-1)) / s ≈ 0.7071. Roll is atan2(2wx, 1 - 2x²) = atan2(1, 0) = 90
		// degrees.
		float[] q = BTMath.getQuaternionFromRotMatrix(new float[]{1, 0, 0, 0, 0, -1, 0, 1, 0});
		float h = (float) Math.sqrt(0.5);
		assertArrayEquals(new float[]{h, h, 0, 0}, q, 1e-6f);
		assertArrayEquals(new float[]{90, 0, 0}, BTMath.getAnglesFromQuaternion(q), 1e-3f);
	}
}
