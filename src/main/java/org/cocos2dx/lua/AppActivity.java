/*
 * Connects the Lua game to Android. Requests arrive as Messages on m_handler, and
 * AppHandler.handleMessage dispatches each by its what code to one of several jobs: the web view,
 * the movie, notification alarms, finishing the activity, or EyouSDK calls. Answers go back
 * through callLua, which calls a Lua function by its integer handle and then releases it, so each
 * handle is answered at most once. sInstance and m_handler stay null until onCreate runs.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.eyougame.gp.EyouSDK;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.galtania.vuforia.lib.android.nativebridge.JniExecutor;

/**
 * The game's activity. m_handler runs the Messages that JavaProxy posts, on the UI thread; the
 * what codes and Bundle keys are JavaProxy's.
 */
public class AppActivity extends JniExecutor {

	public static Handler m_handler = null;

	/**
	 * Set in onCreate and never cleared here, so getInstance returns the most recently created
	 * activity, or null before the first one.
	 */
	private static AppActivity sInstance = null;

	/**
	 * The Lua handle that onActivityResult answers when the WeChat share returns; nothing in this
	 * class assigns it, so it stays 0 unless a caller sets it.
	 */
	public int wxsharefcn = 0;

	/**
	 * At most one web view exists at a time, because showWebView closes the previous one before
	 * adding a new one.
	 */
	private WebView mWebView = null;

	/**
	 * Set by playMovie and cleared by endMovie once the movie completes or fails.
	 */
	private VideoView mVideoView = null;

	public static AppActivity getInstance() {
		return sInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sInstance = this;
		m_handler = new AppHandler();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// The local notifications need it from Android 13 on.
			requestPermissions(new String[] {Manifest.permission.POST_NOTIFICATIONS}, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK becomes "success"; any other code, including RESULT_CANCELED from a back
		// press, becomes "cancel".
		if (requestCode == GoToShare.REQUEST_SHARE_WX) {
			callLua(wxsharefcn, resultCode == RESULT_OK ? "success" : "cancel");
		}
	}

	/**
	 * Hands the answer to the Lua function and releases it, as each callback is used once.
	 */
	static void callLua(int fcn, String result) {
		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(fcn, result);
		Cocos2dxLuaJavaBridge.releaseLuaFunction(fcn);
	}

	/**
	 * Shows text as a notification after delay seconds, even if the game is not running. The type
	 * is the request code and the notification id, so the same type replaces the earlier alarm.
	 */
	private void schedulePush(String text, long delay, int type) {
		Intent intent = new Intent(this, PushReceiver.class);
		intent.putExtra(PushReceiver.EXTRA_TEXT, text);
		intent.putExtra(PushReceiver.EXTRA_TYPE, type);
		// FLAG_UPDATE_CURRENT makes a later call with the same type reuse this PendingIntent with
		// the new extras, and AlarmManager.set then replaces the earlier alarm. Android 12 and
		// later also require a mutability flag.
		PendingIntent operation = PendingIntent.getBroadcast(this, type, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP counts in wall-clock time and wakes the device. For example, delay 120 fires
		// at currentTimeMillis() + 120000.
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay * 1000, operation);
	}

	private void showWebView(Bundle data) {
		closeWebView();
		mWebView = new WebView(this);
		// With a null base URL, the HTML comes from the bundle string rather than being fetched.
		mWebView.loadDataWithBaseURL(null, data.getString("htmlStr"), "text/html", "utf-8", null);
		// w and h are in pixels; the x and y margins place the view from the top-left of the
		// content area, above the game's views.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(data.getInt("w"), data.getInt("h"));
		params.leftMargin = data.getInt("x");
		params.topMargin = data.getInt("y");
		addContentView(mWebView, params);
	}

	private void closeWebView() {
		if (mWebView != null) {
			((ViewGroup) mWebView.getParent()).removeView(mWebView);
			// The view is detached from its parent before it is destroyed, so no destroyed view
			// stays in the layout.
			mWebView.destroy();
			mWebView = null;
		}
	}

	private void playMovie(final int ifcn) {
		mVideoView = new VideoView(this);
		addContentView(mVideoView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				endMovie(ifcn, "complete");
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				endMovie(ifcn, "error");
				// Returning true marks the error as handled, so MediaPlayer does not also call the
				// completion listener, and endMovie runs once.
				return true;
			}
		});
		// The android.resource URI addresses the raw resource by its id inside this package.
		mVideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.movie));
		mVideoView.start();
	}

	private void endMovie(int ifcn, String result) {
		((ViewGroup) mVideoView.getParent()).removeView(mVideoView);
		mVideoView = null;
		callLua(ifcn, result);
	}

	@SuppressLint("HandlerLeak")
	class AppHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			// Read for every message; it is 0 when the bundle lacks the key. Only codes 4, 5, 6
			// and 13 use it.
			final int ifcn = data.getInt("ifcn");
			// Passes the SDK's result string to the Lua handle and releases it.
			EyouSDK.Callback toLua = new EyouSDK.Callback() {
				@Override
				public void onResult(String result) {
					callLua(ifcn, result);
				}
			};
			switch (msg.what) {
			case 1:
				showWebView(data);
				break;
			case 2:
				closeWebView();
				break;
			case 3:
				finish();
				break;
			case 4:
				EyouSDK.getInstance().login(AppActivity.this, toLua);
				break;
			case 5:
				EyouSDK.getInstance().submitRoleData(AppActivity.this, data.getString("roleId"),
						data.getString("uidAreaId"), toLua);
				break;
			case 6:
				EyouSDK.getInstance().pay(AppActivity.this, data.getString("uidAreaId"),
						data.getString("roleId"), data.getString("productId"), data.getString("productName"),
						data.getString("orderId"), data.getString("amount"), toLua);
				break;
			case 7:
				// A slot with an empty body or no time is not scheduled.
				for (int n = 1; n <= 8; n++) {
					String body = data.getString("alertBody" + n);
					int time = data.getInt("haveTime" + n);
					// For example, slot 1 with "Energy is full" and 60 is scheduled, while a slot
					// with "" or with time 0 is skipped.
					if (body != null && !body.equals("") && time > 0) {
						// Each slot carries its own type, so two slots with the same type leave
						// only the later alarm.
						schedulePush(body, time, data.getInt("myType" + n));
					}
				}
				break;
			case 8:
				EyouSDK.getInstance().userCenter(AppActivity.this);
				break;
			case 9:
				EyouSDK.getInstance().feedback(AppActivity.this);
				break;
			case 10:
				// pushTime arrives as a string of seconds; text that is not a whole number makes
				// Long.parseLong throw NumberFormatException on the UI thread.
				schedulePush(data.getString("pushText"), Long.parseLong(data.getString("pushTime")),
						data.getInt("myType"));
				break;
			case 11:
				EyouSDK.getInstance().morePayment(AppActivity.this, data.getString("roleId"),
						data.getString("uidAreaId"));
				break;
			case 12:
				EyouSDK.getInstance().fbAction(AppActivity.this, data.getString("roleId"),
						data.getString("uidAreaId"));
				break;
			case 13:
				playMovie(ifcn);
				break;
			case 14:
				// Here the delay already arrives as a long number of seconds.
				schedulePush(data.getString("context"), data.getLong("time"), data.getInt("type"));
				break;
			// Unknown codes are ignored.
			default:
				break;
			}
		}
	}
}
