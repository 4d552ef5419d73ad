/*
 * Starts ReYun game analytics (ReYunGame) and ad tracking (Tracking), then forwards account and
 * payment events to whichever library was started. init first uses keys cached in CacheStore so
 * that tracking can start at once. A background thread then loads the cloud config, caches any
 * keys it returns for the next launch, and starts a library with the cloud key only when no cached
 * key existed. The two static flags record which library is running and gate every forwarding
 * method, so calls made before a library starts are silently skipped.
 */
package com.lorvetor.sdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.reyun.sdk.ReYunGame;
import com.reyun.tracking.sdk.Tracking;
import com.lorvetor.sdk.cloud.CloudConfigLoader;
import com.lorvetor.sdk.core.GameConfig;
import com.lorvetor.sdk.storage.CacheStore;

public class AnalyticsHelper {


	/**
	 * Becomes true once ReYunGame is initialized, either in init or later on the background
	 * thread; nothing resets it.
	 */
	public static boolean reyunInited;
	public static boolean reyunAdInited;

	public static void init(final Context context) {

		// An empty channel is replaced by the fixed "00000" for ReYunGame; the ad tracker always
		// gets "_default_" instead.
		String channelId = GameConfig.getChannelId();//渠道
		if(TextUtils.isEmpty(channelId)){
			channelId="00000";
		}
		// 本地存储的appKey
		final String reyunAppId = CacheStore.instance().getAppId();
		// 本地存储的adAppKey
		final String reyunAdKey = CacheStore.instance().getAdKey();
		// 渠道
		final String finalChannelId = channelId;

		if (!TextUtils.isEmpty(reyunAppId)) {
			Logger.log("--reyun init. cacheAppId=" + reyunAppId + " channelId="
					+ finalChannelId);
			ReYunGame.initWithKeyAndChannelId(context, reyunAppId,
					finalChannelId);
			reyunInited = true;
		}

		if (!TextUtils.isEmpty(reyunAdKey)) {
			Logger.log("--reyunad init. cacheAdAppKey=" + reyunAdKey
					+ " channelId=_default_");
			Tracking.initWithKeyAndChannelId(context, reyunAdKey, "_default_");
			reyunAdInited = true;
		}

		// The thread sees the cached keys as they were read above. A cached key therefore
		// suppresses a second init even when the cloud returns a different key; the new key is
		// only stored and takes effect on the next init.
		new Thread(new Runnable() {

			@Override
			public void run() {
				CloudConfigLoader loader = new CloudConfigLoader();
				CloudConfigLoader.CloudConfigResult result = loader.load();
				// A null or failed result leaves both the cache and the flags unchanged.
				if (result != null && result.isSuccess()) {
					String appId = result.getAppId();
					String adKey = result.getAdKey();
					if (!TextUtils.isEmpty(appId)) {
						// 本地存储云端appKey
						CacheStore.instance().setAppId(appId);
						// 如果本地appKey为空
						if (TextUtils.isEmpty(reyunAppId)) {
							Logger.log("--reyun init. cloudAppId="
									+ appId
									+ " channelId="
									+ finalChannelId);
							ReYunGame.initWithKeyAndChannelId(context, appId,
									finalChannelId);
							reyunInited = true;
						}
					}
					if (!TextUtils.isEmpty(adKey)) {
						// 本地存储云端adAppKey
						CacheStore.instance().setAdKey(adKey);
						// 如果本地adAppKey为空
						if (TextUtils.isEmpty(reyunAdKey)) {
							Logger.log("--reyunad init. cloudAdAppKey="
									+ adKey + " channelId=_default_");
							Tracking.initWithKeyAndChannelId(context, adKey,
									"_default_");
							reyunAdInited = true;
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Prefers the ReYunGame id and falls back to Tracking. Returns "" when neither has started,
	 * for example before the background thread has finished on a first run with no cached keys.
	 */
	public static String getDeviceId() {
		String deviceId = "";
		if (reyunInited) {
			deviceId = ReYunGame.getDeviceId();
		} else if (reyunAdInited) {
			deviceId = Tracking.getDeviceId();
		}

		return deviceId;
	}

	/**
	 * Tracking receives only the account id; the profile fields go to ReYunGame alone.
	 */
	public static void setRegisterWithAccountID(String accountId,
			String accountType, ReYunGame.Gender sex, String age,
			String serverId, String roleName) {
		if (reyunInited) {
			Logger.log("--reyun setRegisterWithAccountID.");
			ReYunGame.setRegisterWithAccountID(accountId, accountType, sex,
					age, serverId, roleName);
		}
		if (reyunAdInited) {
			Logger.log("--reyunad setRegisterWithAccountID.");
			Tracking.setRegisterWithAccountID(accountId);
		}
	}

	/**
	 * On the ad side a login is reported as a login-success event carrying only the account id.
	 */
	public static void setLoginWithAccountID(String accountId, int type,
			String serverId, String roleName, ReYunGame.Gender sex,
			String age) {
		if (reyunInited) {
			Logger.log("--reyun setLoginWithAccountID.");
			ReYunGame
					.setLoginWithAccountID(accountId, type, serverId, roleName,
							sex, age);
		}
		if (reyunAdInited) {
			Logger.log("--reyunad setLoginSuccessBusiness.");
			Tracking.setLoginSuccessBusiness(accountId);
		}
	}

	/**
	 * Only ReYunGame is told about a payment start; Tracking gets nothing here.
	 */
	public static void setPaymentStart(String accountId, String serverId,
			String currencyType, float currencyAmount, float virtualCoinAmount,
			String iapName, int iapCount) {
		if (reyunInited) {
			Logger.log("--reyun setPaymentStart.");
			ReYunGame.setPaymentStart(accountId, serverId, currencyType,
					currencyAmount, virtualCoinAmount, iapName, iapCount);
		}

	}

	public static void noop(){

	}

}
