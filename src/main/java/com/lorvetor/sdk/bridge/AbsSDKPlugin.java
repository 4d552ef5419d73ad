package com.lorvetor.sdk.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Toast;

import com.lorvetor.sdk.api.OnExitListener;
import com.lorvetor.sdk.api.OnSDKListener;
import com.lorvetor.sdk.api.PayInfo;
import com.lorvetor.sdk.api.RoleInfo;
import com.lorvetor.sdk.core.GameConfig;
import com.lorvetor.sdk.plugin2.PluginsManager;
import com.lorvetor.sdk.util.HttpHelper;
import com.lorvetor.sdk.util.ToastHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Base of every channel plugin: what the game calls, and the SDK server, toasts, activities and
 * results that the channels share. PluginsManager creates it with a single Context.
 */
public abstract class AbsSDKPlugin {

	protected Context mContext;
	private String sdkId;
	private String isDebug;
	private String extra;
	private UserInfo currentUser;
	private OnSDKListener sdkListener;
	private ToastHandler toastHandler = new ToastHandler(Looper.getMainLooper());
	/**
	 * The activities of the app still open, so exit can finish them all.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	public AbsSDKPlugin(Context context) {
		mContext = context;
		GameConfig.init(context);
		((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
				new Application.ActivityLifecycleCallbacks() {
					@Override
					public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
						activities.add(activity);
					}

					@Override
					public void onActivityDestroyed(Activity activity) {
						activities.remove(activity);
					}

					@Override
					public void onActivityStarted(Activity activity) {
					}

					@Override
					public void onActivityResumed(Activity activity) {
					}

					@Override
					public void onActivityPaused(Activity activity) {
					}

					@Override
					public void onActivityStopped(Activity activity) {
					}

					@Override
					public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
					}
				});
	}

	public Context getContext() {
		return mContext;
	}

	public void setSdkId(String sdkId) {
		this.sdkId = sdkId;
	}

	public void setIsDebug(String isDebug) {
		this.isDebug = isDebug;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setSDKListener(OnSDKListener listener) {
		this.sdkListener = listener;
	}

	/**
	 * The channel's parameters, assets xw_tsdk_params.cfg.
	 */
	public String getSDKParams() {
		return PluginsManager.readSDKParams(mContext);
	}

	/*
	 * ================================================================================
	 * | 游戏调用
	 * ================================================================================
	 */
	public abstract void login(Activity activity);

	public void onApplicationCreate(Application app) {
	}

	/**
	 * The data the game's server needs to make the order. Not a success unless the channel
	 * makes some.
	 */
	public PayResponse requestPayData(PayInfo payInfo) {
		return new PayResponse();
	}

	public abstract void pay(Activity activity, PayInfo payInfo);

	public void onEnterGame(RoleInfo roleInfo) {
	}

	public abstract void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener);

	/*
	 * ================================================================================
	 * | 结果通知
	 * ================================================================================
	 */
	public void notifyLoginSuccess(UserInfo userInfo) {
		if (sdkListener != null) sdkListener.onLoginSuccess(userInfo);
	}

	public void notifyLoginFailed(String msg) {
		if (sdkListener != null) sdkListener.onLoginFailed(msg);
	}

	public void notifyPaySuccess() {
		if (sdkListener != null) sdkListener.onPaySuccess();
	}

	public void notifyPayFailed(String msg) {
		if (sdkListener != null) sdkListener.onPayFailed(msg);
	}

	public void notifyPayCancel() {
		if (sdkListener != null) sdkListener.onPayCancel();
	}

	public UserInfo getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(UserInfo currentUser) {
		this.currentUser = currentUser;
	}

	/*
	 * ================================================================================
	 * | SDK服务器
	 * ================================================================================
	 */

	/**
	 * Blocks until the SDK server answers: the body, or null without an answer.
	 */
	public String httpRequest(Hashtable<String, Object> params) {
		params.put("sdk_id", String.valueOf(sdkId));
		return HttpHelper.post(params);
	}

	/**
	 * Checks the channel account at the SDK server (cmd 1101). Null when the server gives no
	 * answer; a bad answer throws.
	 */
	public TokenVerifyResponse tokenVerify(Activity activity, String userid,
			Hashtable<String, Object> params) throws JSONException {
		params.put("cmd", "1101");
		params.put("userid", userid);
		String respStr = httpRequest(params);
		if (respStr == null) {
			return null;
		}
		JSONObject resp = new JSONArray(respStr).getJSONObject(0);
		TokenVerifyResponse tvr = new TokenVerifyResponse();
		tvr.success = resp.getInt("code") == 1;
		tvr.respMsg = resp.optString("message");
		JSONObject data = resp.optJSONObject("data");
		if (data != null) {
			tvr.uSdkUniqueKey = data.optString("uSdkUniqueKey");
			tvr.uSdkToken = data.optString("uSdkToken");
		}
		return tvr;
	}

	/**
	 * The same key for the same open id and sdk id: the MD5 of both, in hex.
	 */
	public String createUniqueKey(String openId) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5")
					.digest((sdkId + "_" + openId).getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/*
	 * ================================================================================
	 * | 工具方法
	 * ================================================================================
	 */
	public void startThread(Runnable runnable) {
		new Thread(runnable).start();
	}

	/**
	 * A short toast on the main thread, from any thread.
	 */
	public void showMsg(String msg) {
		toastHandler.obtainMessage(1, Toast.LENGTH_SHORT, 0, msg).sendToTarget();
	}

	/**
	 * Starts the app's launch activity anew in a new task, then kills the process.
	 */
	public void restartApp(Context context) {
		Intent intent = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(intent);
		}
		killProcess();
	}

	public int getOrientation() {
		return mContext.getResources().getConfiguration().orientation;
	}

	public void finishAllActivitys() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}

	public void killProcess() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static class PayResponse {
		private String payData;
		private boolean success;

		public String getPayData() {
			return payData;
		}

		public void setPayData(String payData) {
			this.payData = payData;
		}

		public boolean isSuccess() {
			return success;
		}

		public void setSuccess(boolean success) {
			this.success = success;
		}
	}

	public static class TokenVerifyResponse {
		public String uSdkUniqueKey;
		public String uSdkToken;
		private boolean success;
		private String respMsg;

		public boolean isSuccess() {
			return success;
		}

		public String getRespMsg() {
			return respMsg;
		}
	}
}
