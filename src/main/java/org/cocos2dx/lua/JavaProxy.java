/*
 * Static entry points that mostly turn a call into an android.os.Message and post it to
 * AppActivity.m_handler, so the actual work runs wherever that handler is bound rather than on the
 * caller's thread. Each handler-based method copies its arguments into a Bundle, usually under
 * keys equal to the parameter names, and tags the message with its own `what` code. The fourteen
 * codes (1 through 14) are all distinct, and a receiver can tell requests apart only by that code.
 * ShowFiveStar, SetAndroidID, GetMYPlatform and ShareWX skip the handler and do their work
 * directly on the calling thread.
 */
package org.cocos2dx.lua;

import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;

import com.eyougame.gp.EyouSDK;

public class JavaProxy {
	/**
	 * Packs the HTML string, the x/y/w/h rectangle and type under matching keys, then posts with
	 * `what` 1.
	 */
	public static void showWebView(String htmlStr, int x, int y, int w, int h, int type) {
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("htmlStr", htmlStr);
		data.putInt("x", x);
		data.putInt("y", y);
		data.putInt("w", w);
		data.putInt("h", h);
		data.putInt("type", type);
		msg.setData(data);
		msg.what = 1;
		AppActivity.m_handler.sendMessage(msg);
	}
	/**
	 * Builds exactly the same payload as showWebView; only `what` 2 marks this as the close
	 * request.
	 */
	public static void closeWebView(String htmlStr, int x, int y, int w, int h, int type) {
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("htmlStr", htmlStr);
		data.putInt("x", x);
		data.putInt("y", y);
		data.putInt("w", w);
		data.putInt("h", h);
		data.putInt("type", type);
		msg.setData(data);
		msg.what = 2;
		AppActivity.m_handler.sendMessage(msg);
	}
	
    /**
     * The time is stored with putLong, so a receiver must read "time" with getLong rather than
     * getInt.
     */
    public static void pushMessage(String context, long time, int type) {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("context", context);
        data.putLong("time", time);
        data.putInt("type", type);
        msg.setData(data);
        msg.what = 14;
        AppActivity.m_handler.sendMessage(msg);
    }
    /**
     * Posts an empty Bundle, so code 3 alone carries the request.
     */
    public static void exit(int d) {
        Message msg = new Message();
        Bundle data = new Bundle();
        msg.setData(data);
        msg.what = 3;
        AppActivity.m_handler.sendMessage(msg);
    }

    /**
     * Eight notification slots, each spread over three keys sharing one digit suffix; for example,
     * slot 3 is read back as "alertBody3", "haveTime3" and "myType3".
     */
    public static void pushService(String alertBody1,String alertBody2,String alertBody3,String alertBody4,
            String alertBody5,String alertBody6,String alertBody7,String alertBody8,
            int haveTime1,int haveTime2,int haveTime3,int haveTime4,
            int haveTime5,int haveTime6,int haveTime7,int haveTime8,
            int myType1,int myType2,int myType3,int myType4,
            int myType5,int myType6,int myType7,int myType8
            ) {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("alertBody1", alertBody1);
        data.putString("alertBody2", alertBody2);
        data.putString("alertBody3", alertBody3);
        data.putString("alertBody4", alertBody4);
        data.putString("alertBody5", alertBody5);
        data.putString("alertBody6", alertBody6);
        data.putString("alertBody7", alertBody7);
        data.putString("alertBody8", alertBody8);

        data.putInt("haveTime1", haveTime1);
        data.putInt("haveTime2", haveTime2);
        data.putInt("haveTime3", haveTime3);
        data.putInt("haveTime4", haveTime4);
        data.putInt("haveTime5", haveTime5);
        data.putInt("haveTime6", haveTime6);
        data.putInt("haveTime7", haveTime7);
        data.putInt("haveTime8", haveTime8);
        
        data.putInt("myType1", myType1);
        data.putInt("myType2", myType2);
        data.putInt("myType3", myType3);
        data.putInt("myType4", myType4);
        data.putInt("myType5", myType5);
        data.putInt("myType6", myType6);
        data.putInt("myType7", myType7);
        data.putInt("myType8", myType8);
        
        msg.setData(data);
        msg.what = 7;
        AppActivity.m_handler.sendMessage(msg);
    }
    
    /**
     * Forwards type and ifcn as ints under the same names, with `what` 4.
     */
    public static void LogonSA(final int type, int ifcn) {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt("type", type);
        data.putInt("ifcn", ifcn);
        msg.setData(data);
        msg.what = 4;
        AppActivity.m_handler.sendMessage(msg);
    }

    //数据上传接口
    public static void SubmitData(String roleId, String uidAreaId, int ifcn) {
        // Same roleId and uidAreaId keys as ShowMorePayment and ShowFBAction, plus ifcn, posted
        // with `what` 5.
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("roleId", roleId);
        data.putString("uidAreaId", uidAreaId);
        data.putInt("ifcn", ifcn);
        msg.setData(data);
        msg.what = 5;
        AppActivity.m_handler.sendMessage(msg);
    }
    
    /**
     * Payload is identical to ShowFBAction's; only `what` 11 versus 12 tells the two apart.
     */
    public static void ShowMorePayment(String roleId, String uidAreaId) {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("roleId", roleId);
        data.putString("uidAreaId", uidAreaId);
        msg.setData(data);
        msg.what = 11;
        
        AppActivity.m_handler.sendMessage(msg);
    }
    
    public static void ShowFBAction(String roleId, String uidAreaId) {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("roleId", roleId);
        data.putString("uidAreaId", uidAreaId);
        msg.setData(data);
        msg.what = 12;
        AppActivity.m_handler.sendMessage(msg);
    }

    public static void ShowFiveStar(int type) {
        // Runs synchronously on the caller's thread, passing the AppActivity instance and that
        // activity's own package name to the SDK.
        EyouSDK.getInstance().goGooglePlay(AppActivity.getInstance(), AppActivity.getInstance().getPackageName());
    }

    /**
     * amount is kept as a String rather than a number, so the receiver reads it with getString.
     */
    public static void PaySA(String uidAreaId, String roleId, String productId, 
                               String productName, String orderId, String amount, int ifcn){
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("uidAreaId", uidAreaId);
        data.putString("roleId", roleId);
        data.putString("productId", productId);
        data.putString("productName", productName);
        data.putString("orderId", orderId);
        data.putString("amount", amount);
        data.putInt("ifcn", ifcn);
        msg.setData(data);
        msg.what = 6;
        AppActivity.m_handler.sendMessage(msg);
    }

    public static void CenterSA(int d) {
        // Like exit and FeedbackSA, this sends an empty Bundle, here identified by `what` 8.
        Message msg = new Message();
        Bundle data = new Bundle();
        msg.setData(data);
        msg.what = 8;
        AppActivity.m_handler.sendMessage(msg);
    }

    public static void FeedbackSA(int d) {
        Message msg = new Message();
        Bundle data = new Bundle();
        msg.setData(data);
        msg.what = 9;
        AppActivity.m_handler.sendMessage(msg);
    }

    /**
     * Keys differ from the parameter names: msgTime goes under "pushTime", msgContext under
     * "pushText" and msgType under "myType". Unlike pushMessage, the time here is a String.
     */
    public static void CocosPush(String msgContext,String msgTime,int msgType,int flag) {
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putString("pushTime", msgTime);
        data.putString("pushText", msgContext);
        data.putInt("myType", msgType);
        msg.setData(data);
        msg.what = 10;
        AppActivity.m_handler.sendMessage(msg);
    }

    public static String SetAndroidID(int flag){
        // Only reads the device's Settings.Secure ANDROID_ID through the application context's
        // ContentResolver; nothing is written.
        return Settings.Secure.getString(AppActivity.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    public static String GetMYPlatform(int flag){
        // Returns a fixed string whatever flag is passed.
        return "android_en";
    }

    public static void ShareWX(String url, String iconUrl, String title, int shareType, int luaCallbackFunction) {
    	// The callback id is stored on the activity instance before GoToShare.ShareWX is called,
    	// and that call happens directly on the caller's thread rather than through m_handler.
    	AppActivity.getInstance().wxsharefcn = luaCallbackFunction;
    	Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("iconUrl", iconUrl);
        bundle.putString("title", title);
        bundle.putInt("shareType", shareType);
    	
    	GoToShare.ShareWX(bundle);
    }
    
     /**
     * 播放视频
     */
    public static void playMovie(int ifcn) {
        // Only ifcn is sent, under `what` 13.
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt("ifcn", ifcn);
        msg.setData(data);
        msg.what = 13;
        AppActivity.m_handler.sendMessage(msg);
    }
}
