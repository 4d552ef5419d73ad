/*
 * Stand-in for the ReYun game analytics SDK, which no registry serves: written from the calls of
 * AnalyticsHelper, not from the SDK itself. It logs each call with its values.
 */
package com.reyun.sdk;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class ReYunGame {
	private static final String TAG = "ReYunGame";
	private static String deviceId = "";

	public enum Gender {
		M, F, O
	}

	public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
		deviceId = UUID.randomUUID().toString();
		Log.i(TAG, "init appKey=" + appKey + " channelId=" + channelId + " deviceId=" + deviceId);
	}

	public static String getDeviceId() {
		return deviceId;
	}

	public static void setRegisterWithAccountID(String accountId, String accountType, Gender gender,
			String age, String serverId, String roleName) {
		Log.i(TAG, "register accountId=" + accountId + " accountType=" + accountType + " gender="
				+ gender + " age=" + age + " serverId=" + serverId + " roleName=" + roleName);
	}

	public static void setLoginWithAccountID(String accountId, int level, String serverId,
			String roleName, Gender gender, String age) {
		Log.i(TAG, "login accountId=" + accountId + " level=" + level + " serverId=" + serverId
				+ " roleName=" + roleName + " gender=" + gender + " age=" + age);
	}

	public static void setPaymentStart(String accountId, String serverId, String currencyType,
			float currencyAmount, float virtualCoinAmount, String iapName, int iapCount) {
		Log.i(TAG, "paymentStart accountId=" + accountId + " serverId=" + serverId
				+ " currencyType=" + currencyType + " currencyAmount=" + currencyAmount
				+ " virtualCoinAmount=" + virtualCoinAmount + " iapName=" + iapName
				+ " iapCount=" + iapCount);
	}
}
