/*
 * Stand-in for the TalkingData game analytics SDK (not served by a package registry): each call is
 * recorded in Android's log under tag TalkingData, and nothing is sent anywhere.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.util.Map;

public class TalkingDataGA {
	public static int sPlatformType;

	public static void init(Context context, String appId, String channelId) {
		Log.i("TalkingData", "init appId=" + appId + " channel=" + channelId + " platform=" + sPlatformType);
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static void onResume(Activity activity) {
		Log.i("TalkingData", "onResume " + activity.getLocalClassName());
	}

	public static void onPause(Activity activity) {
		Log.i("TalkingData", "onPause " + activity.getLocalClassName());
	}

	public static void onEvent(String eventId, Map<String, ?> eventData) {
		Log.i("TalkingData", "onEvent " + eventId + " " + eventData);
	}
}
