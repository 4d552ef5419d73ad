package com.lorvetor.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

import com.lorvetor.sdk.api.OnExitListener;
import com.lorvetor.sdk.api.PayInfo;
import com.lorvetor.sdk.api.RoleInfo;

/**
 * The plugin a game gets when no channel is configured: a debug account of this device and no
 * channel to pay through.
 */
public class DebugPlugin extends AbsSDKPlugin {

	public DebugPlugin(Context context) {
		super(context);
	}

	@Override
	public void login(Activity activity) {
		String androidId = Settings.Secure.getString(mContext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		UserInfo ui = new UserInfo(createUniqueKey(androidId), "");
		setCurrentUser(ui);
		notifyLoginSuccess(ui);
	}

	@Override
	public void pay(Activity activity, PayInfo payInfo) {
		notifyPayFailed("调试模式没有支付渠道，无法支付.");
	}

	@Override
	public void exit(Activity activity, RoleInfo roleInfo, OnExitListener listener) {
		finishAllActivitys();
		if (listener != null) listener.onSdkExit();
		killProcess();
	}
}
