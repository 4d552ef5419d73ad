/*
 * Builds the SDK plugin when the application starts, makes itself the plugin's listener before
 * onApplicationCreate runs, then starts analytics. Every listener callback goes through result,
 * which prints the text and keeps it in lastResult; with the plugin and user also static, the
 * example can read all three.
 */
package com.lorvetor.sdk.example;

import android.app.Application;

import com.lorvetor.sdk.api.OnSDKListener;
import com.lorvetor.sdk.bridge.AbsSDKPlugin;
import com.lorvetor.sdk.bridge.UserInfo;
import com.lorvetor.sdk.plugin2.PluginsManager;
import com.lorvetor.sdk.util.AnalyticsHelper;

/**
 * The example game's Application: it loads the SDK as a game does.
 */
public class GameApplication extends Application implements OnSDKListener {

	static AbsSDKPlugin sdkPlugin;
	static UserInfo user;
	/**
	 * Written from whatever thread delivers a callback; every pay callback's text begins with
	 * "pay", which the example's wait relies on.
	 */
	static String lastResult;

	@Override
	public void onCreate() {
		super.onCreate();
		sdkPlugin = PluginsManager.createSDKPlugin(this);
		sdkPlugin.setSDKListener(this);
		sdkPlugin.onApplicationCreate(this);
		AnalyticsHelper.init(this);
		ExampleGame.print("plugin " + sdkPlugin.getClass().getSimpleName()
				+ ", application plugin " + PluginsManager.createApplicationPlugin(this));
	}

	private void result(String text) {
		ExampleGame.print(text);
		lastResult = text;
	}

	@Override
	public void onLoginSuccess(UserInfo userInfo) {
		user = userInfo;
		result("login success: userId=" + userInfo.getUserId() + " token=" + userInfo.getToken());
	}

	@Override
	public void onLoginFailed(String msg) {
		result("login failed: " + msg);
	}

	@Override
	public void onPaySuccess() {
		result("pay success");
	}

	@Override
	public void onPayFailed(String msg) {
		result("pay failed: " + msg);
	}

	@Override
	public void onPayCancel() {
		result("pay cancelled");
	}
}
