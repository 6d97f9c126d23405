package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start (README): Robolectric is the Android host here. This does the host's part only: it
 * launches the package's launcher activity, lets the splash pass and starts the activity it asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity logo = launch(launch);
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		Activity app = launch(shadowOf(logo).getNextStartedActivity());
		Log.i("Start", app.getClass().getName() + " is running: " + !app.isFinishing());
	}

	private static Activity launch(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		Log.i("Start", "started " + type.getName());
		return activity;
	}
}
