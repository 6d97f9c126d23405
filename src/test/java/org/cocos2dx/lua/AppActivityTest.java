/*
 * Robolectric tests that call the static JavaProxy methods as Lua would. The Messages those
 * methods post run only when idle() drains the main looper, so the tests idle before they assert.
 * Lua answers are checked through the bridge's log lines, SDK screens through the latest
 * AlertDialog, and alarms and notifications through the shadows of their system services.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Each job as Lua calls it: the static JavaProxy methods, answered by the running AppActivity. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private AppActivity activity;

	@Before
	public void setUp() {
		// setup() runs create, start and resume, so onCreate has set m_handler and sInstance
		// before each test calls JavaProxy.
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What the stand-in Lua bridge logged for the function. */
	private static boolean luaGot(int fcn, String value) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge")) {
			// Answers are matched on the exact line format "Lua function <handle> <- <value>".
			if (item.msg.equals("Lua function " + fcn + " <- " + value)) {
				return true;
			}
		}
		return false;
	}

	private <T extends View> T find(Class<T> type) {
		// Searches the direct children of the content view, where addContentView puts the web view
		// and the video view.
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (type.isInstance(content.getChildAt(i))) {
				return type.cast(content.getChildAt(i));
			}
		}
		return null;
	}

	@Test
	public void webViewShowsHtmlAtItsPlaceAndCloses() {
		// The arguments are the HTML, x 10, y 20, width 300, height 200 and a handle; the
		// assertions below check that each one reaches the layout.
		JavaProxy.showWebView("<p>news</p>", 10, 20, 300, 200, 0);
		idle();
		WebView web = find(WebView.class);
		assertEquals("<p>news</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) web.getLayoutParams();
		assertEquals(10, params.leftMargin);
		assertEquals(20, params.topMargin);
		assertEquals(300, params.width);
		assertEquals(200, params.height);

		// Closing ignores its arguments and removes the view.
		JavaProxy.closeWebView("", 0, 0, 0, 0, 0);
		idle();
		assertNull(find(WebView.class));
	}

	@Test
	public void exitFinishesTheGame() {
		JavaProxy.exit(0);
		idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void signInUploadAndPaymentAnswerTheirLuaFunctions() {
		// ANDROID_ID is fixed first, so the login answer is the predictable "guest_a1b2".
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
		JavaProxy.LogonSA(0, 4);
		JavaProxy.SubmitData("role7", "area2", 5);
		JavaProxy.PaySA("area2", "role7", "gem60", "60 gems", "order9", "6.99", 6);
		idle();
		assertTrue(luaGot(4, "guest_a1b2"));
		assertTrue(luaGot(5, "submitted role7 area2"));
		assertTrue(luaGot(6, "unpaid order9"));
	}

	@Test
	public void pushServiceSchedulesFilledSlotsAndTheReceiverPostsThem() throws Exception {
		// Slot 1 has "Energy is full", 60 s and type 11 and is scheduled. Slot 2 is empty and slot
		// 3 has time 0, so both are skipped and only one alarm remains.
		JavaProxy.pushService("Energy is full", "", "Boss is back", "", "", "", "", "",
				60, 30, 0, 0, 0, 0, 0, 0, 11, 12, 13, 0, 0, 0, 0, 0);
		idle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
		assertEquals(1, scheduled.size());
		// The window from 55000 to 60000 ms allows for time passing between scheduling and this
		// check.
		long delay = scheduled.get(0).triggerAtTime - System.currentTimeMillis();
		assertTrue(delay > 55000 && delay <= 60000);

		// Sending the PendingIntent delivers the broadcast to PushReceiver, which posts the
		// notification under id 11, the slot's type.
		scheduled.get(0).operation.send();
		idle();
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification posted = shadowOf(nm).getNotification(11);
		assertEquals("Energy is full", shadowOf(posted).getContentText());
	}

	@Test
	public void cocosPushAndPushMessageOfOneTypeReplaceAndLeaveTheWebView() {
		JavaProxy.showWebView("<p>news</p>", 0, 0, 100, 100, 0);
		JavaProxy.CocosPush("Come back", "120", 3, 0);
		// Type 3 is scheduled twice, so the later text replaces the first and only two alarms
		// remain, for types 3 and 4.
		JavaProxy.pushMessage("Harvest ready", 300L, 3);
		JavaProxy.pushMessage("Daily gift", 600L, 4);
		idle();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		assertEquals(2, alarms.getScheduledAlarms().size());
		Intent type3 = shadowOf(alarms.getScheduledAlarms().get(0).operation).getSavedIntent();
		assertEquals("Harvest ready", type3.getStringExtra(PushReceiver.EXTRA_TEXT));
		// Scheduling alarms leaves the web view in place.
		assertTrue(find(WebView.class) != null);
	}

	@Test
	public void sdkScreensOpenWithTheValues() {
		JavaProxy.CenterSA(0);
		idle();
		assertEquals("User centre", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		JavaProxy.FeedbackSA(0);
		idle();
		assertEquals("Feedback", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		JavaProxy.ShowMorePayment("role7", "area2");
		idle();
		assertEquals("roleId: role7\nuidAreaId: area2",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		JavaProxy.ShowFBAction("role8", "area3");
		idle();
		assertEquals("FB action", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	@Test
	public void movieEndsInLuaAndLeaves() {
		JavaProxy.playMovie(13);
		idle();
		VideoView video = find(VideoView.class);
		// The URI ends with the raw resource id of the movie.
		assertTrue(shadowOf(video).getVideoURIString().endsWith("/" + R.raw.movie));
		assertFalse(luaGot(13, "complete"));
		// Calling the completion listener directly stands in for the end of playback; it answers
		// Lua and removes the view.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertTrue(luaGot(13, "complete"));
		assertNull(find(VideoView.class));
	}

	@Test
	public void fiveStarOpensTheStorePageOfThisPackage() {
		// The store intent starts at once, with no idle needed.
		JavaProxy.ShowFiveStar(0);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The package name appears in the URI after "id=".
		assertEquals("market://details?id=org.cocos2dx.lua", store.getDataString());
	}

	@Test
	public void androidIdAndPlatform() {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "f00d");
		assertEquals("f00d", JavaProxy.SetAndroidID(0));
		assertEquals("android_en", JavaProxy.GetMYPlatform(0));
	}

	@Test
	public void shareWXGoesToWeChatMomentsAndItsResultToLua() {
		JavaProxy.ShareWX("https://game.example/invite", "", "Join me", 1, 21);
		Intent share = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.tencent.mm", share.getComponent().getPackageName());
		assertTrue(share.getComponent().getClassName().endsWith("ShareToTimeLineUI"));
		assertEquals("Join me https://game.example/invite", share.getStringExtra(Intent.EXTRA_TEXT));
		// receiveResult goes through onActivityResult with the request code that GoToShare used,
		// so handle 21 gets "success".
		shadowOf(activity).receiveResult(share, Activity.RESULT_OK, null);
		assertTrue(luaGot(21, "success"));
	}
}
