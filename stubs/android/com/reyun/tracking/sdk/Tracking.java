/*
 * Stand-in for the ReYun ad-tracking SDK, which no registry serves: written from the calls of
 * AnalyticsHelper, not from the SDK itself. It logs each call with its values.
 */
package com.reyun.tracking.sdk;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class Tracking {
	private static final String TAG = "Tracking";
	private static String deviceId = "";

	public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
		deviceId = UUID.randomUUID().toString();
		Log.i(TAG, "init appKey=" + appKey + " channelId=" + channelId + " deviceId=" + deviceId);
	}

	public static String getDeviceId() {
		return deviceId;
	}

	public static void setRegisterWithAccountID(String accountId) {
		Log.i(TAG, "register accountId=" + accountId);
	}

	public static void setLoginSuccessBusiness(String accountId) {
		Log.i(TAG, "login accountId=" + accountId);
	}
}
