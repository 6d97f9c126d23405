/*
 * Stand-in for the publisher's SDK (sign-in, billing and its screens can't be had here): sign-in
 * answers a guest account, payment always answers unpaid, and each screen is a plain dialog that
 * names the screen and the values handed in.
 */
package com.eyougame.gp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class EyouSDK {
	public interface Callback {
		void onResult(String result);
	}

	private static final EyouSDK sInstance = new EyouSDK();

	public static EyouSDK getInstance() {
		return sInstance;
	}

	public void login(Activity activity, Callback callback) {
		callback.onResult("guest_" + Settings.Secure.getString(activity.getContentResolver(),
				Settings.Secure.ANDROID_ID));
	}

	public void submitRoleData(Activity activity, String roleId, String uidAreaId, Callback callback) {
		callback.onResult("submitted " + roleId + " " + uidAreaId);
	}

	public void pay(Activity activity, String uidAreaId, String roleId, String productId,
			String productName, String orderId, String amount, Callback callback) {
		callback.onResult("unpaid " + orderId);
	}

	public void userCenter(Activity activity) {
		showScreen(activity, "User centre", "");
	}

	public void feedback(Activity activity) {
		showScreen(activity, "Feedback", "");
	}

	public void morePayment(Activity activity, String roleId, String uidAreaId) {
		showScreen(activity, "More payment", "roleId: " + roleId + "\nuidAreaId: " + uidAreaId);
	}

	public void fbAction(Activity activity, String roleId, String uidAreaId) {
		showScreen(activity, "FB action", "roleId: " + roleId + "\nuidAreaId: " + uidAreaId);
	}

	public void goGooglePlay(Activity activity, String packageName) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}

	private void showScreen(Activity activity, String title, String message) {
		new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}
}
