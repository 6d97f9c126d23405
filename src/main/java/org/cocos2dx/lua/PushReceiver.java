package org.cocos2dx.lua;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Receives the alarms that AppActivity schedules and shows their text as a notification; it is
 * declared in the manifest, so it runs even when the game is not.
 */
public class PushReceiver extends BroadcastReceiver {

	static final String EXTRA_TEXT = "text";

	static final String EXTRA_TYPE = "type";

	private static final String CHANNEL = "push";

	@Override
	public void onReceive(Context context, Intent intent) {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			nm.createNotificationChannel(new NotificationChannel(CHANNEL,
					context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(intent.getStringExtra(EXTRA_TEXT))
				.setAutoCancel(true);
		nm.notify(intent.getIntExtra(EXTRA_TYPE, 0), builder.build());
	}
}
