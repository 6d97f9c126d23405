/*
 * Shows the SDK splash view, then starts a Timer that fires once after 2200 ms on the timer's
 * background thread. The task cancels the timer and posts an empty message to LogoHandler; because
 * that handler is created in onCreate, it is bound to the UI thread, and it launches AppActivity
 * from there.
 */
package org.cocos2dx.lua;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.eyougame.gp.ui.SplashView;

import java.util.Timer;
import java.util.TimerTask;

public class LogoActivity extends Activity {

	private LogoHandler mHandler = null;

	private LogoTask mTask = null;

	private Timer mTimer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		SplashView.show(this);

		mHandler = new LogoHandler();
		mTask = new LogoTask();
		mTimer = new Timer();
		// 显示闪屏2.2秒钟
		mTimer.schedule(mTask, 2200);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Finishing in onStop removes the splash once AppActivity covers it, so Back cannot return
		// to it.
		finish();
	}

	class LogoTask extends TimerTask {
		@Override
		public void run() {
			mTimer.cancel();
			Message.obtain(mHandler).sendToTarget();
		}
	}

	@SuppressLint("HandlerLeak")
	class LogoHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent(LogoActivity.this, AppActivity.class);
			startActivity(intent);
		}
	}
}
