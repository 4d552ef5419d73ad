/*
 * Stand-in for the Vivo union SDK (sign-in and billing service), which no registry serves: written
 * from the calls of VivoSDKPlugin, not from the SDK itself.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.List;

/**
 * No Vivo account or cashier here. login answers with the account a run gives through setAccount
 * (a cancel without one); payV2 answers unpaid (-1); exit answers confirm; logout logs the
 * account out as the player would.
 */
public class VivoUnionSDK {
	private static final String TAG = "VivoUnionSDK";
	private static String appId;
	private static VivoAccountCallback accountCallback;
	private static String[] account;
	/**
	 * Unpaid here; only code among the tests sets a paid answer (0) and its transaction number.
	 */
	static int payResult = -1;
	static String payTransNo;

	private static void onMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public static void initSdk(Context context, String appId, boolean isDebug) {
		VivoUnionSDK.appId = appId;
		Log.i(TAG, "initSdk appId=" + appId);
	}

	public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
		accountCallback = callback;
	}

	/**
	 * The Vivo account that the next login answers with.
	 */
	public static void setAccount(String userName, String openId, String authToken) {
		account = new String[]{userName, openId, authToken};
	}

	public static void login(Activity activity) {
		Log.i(TAG, "login appId=" + appId);
		final VivoAccountCallback callback = accountCallback;
		final String[] loginAccount = account;
		onMainThread(new Runnable() {
			@Override
			public void run() {
				if (loginAccount == null) {
					callback.onVivoAccountLoginCancel();
				} else {
					callback.onVivoAccountLogin(loginAccount[0], loginAccount[1], loginAccount[2]);
				}
			}
		});
	}

	public static void logout() {
		final VivoAccountCallback callback = accountCallback;
		onMainThread(new Runnable() {
			@Override
			public void run() {
				callback.onVivoAccountLogout(0);
			}
		});
	}

	public static void payV2(Activity activity, VivoPayInfo payInfo, final VivoPayCallback callback) {
		Log.i(TAG, "payV2 " + payInfo);
		final int code = payResult;
		final OrderResultInfo info = new OrderResultInfo(payTransNo);
		onMainThread(new Runnable() {
			@Override
			public void run() {
				callback.onVivoPayResult(code, info);
			}
		});
	}

	public static void reportOrderComplete(List<String> transNos, boolean autoComplete) {
		Log.i(TAG, "reportOrderComplete " + transNos);
	}

	public static void reportRoleInfo(VivoRoleInfo roleInfo) {
		Log.i(TAG, "reportRoleInfo " + roleInfo);
	}

	public static void exit(Activity activity, VivoExitCallback callback) {
		Log.i(TAG, "exit");
		callback.onExitConfirm();
	}
}
