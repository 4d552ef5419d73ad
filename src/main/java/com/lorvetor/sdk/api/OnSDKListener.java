package com.lorvetor.sdk.api;

import com.lorvetor.sdk.bridge.UserInfo;

/**
 * The game's callbacks for login and pay results, set with AbsSDKPlugin.setSDKListener. They may
 * arrive on a worker thread.
 */
public interface OnSDKListener {
	void onLoginSuccess(UserInfo userInfo);

	void onLoginFailed(String msg);

	void onPaySuccess();

	void onPayFailed(String msg);

	void onPayCancel();
}
