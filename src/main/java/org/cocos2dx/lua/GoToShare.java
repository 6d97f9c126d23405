package org.cocos2dx.lua;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

/**
 * Shares a title and url to WeChat through its share activities: shareType 1 posts to moments,
 * any other value sends to a chat. AppActivity hands the result to Lua function wxsharefcn.
 */
public class GoToShare {

	static final int REQUEST_SHARE_WX = 0x5758;

	private static final String WX_PACKAGE = "com.tencent.mm";

	public static void ShareWX(Bundle bundle) {
		String target = bundle.getInt("shareType") == 1 ? "com.tencent.mm.ui.tools.ShareToTimeLineUI"
				: "com.tencent.mm.ui.tools.ShareImgUI";
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setComponent(new ComponentName(WX_PACKAGE, target));
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("title"));
		intent.putExtra(Intent.EXTRA_TEXT, bundle.getString("title") + " " + bundle.getString("url"));
		AppActivity.getInstance().startActivityForResult(intent, REQUEST_SHARE_WX);
	}
}
