package com.lorvetor.sdk;

import com.lorvetor.sdk.api.OnSDKListener;
import com.lorvetor.sdk.bridge.UserInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;

import sdkserver.SdkServer;

/**
 * The game's side in the tests: records what the plugin hands back, and runs the SDK server
 * stand-in at the address of assets xw_game_config.cfg.
 */
public class TestSupport implements OnSDKListener {
	private static HttpServer server;
	public volatile UserInfo user;
	public volatile String result;

	public static void startServer() throws IOException {
		if (server == null) {
			server = SdkServer.start(18080, "test-app-key", "test-ad-key");
		}
	}

	public static void stopServer() {
		server.stop(0);
		server = null;
	}

	@Override
	public void onLoginSuccess(UserInfo userInfo) {
		user = userInfo;
		result = "login success";
	}

	@Override
	public void onLoginFailed(String msg) {
		result = "login failed: " + msg;
	}

	@Override
	public void onPaySuccess() {
		result = "pay success";
	}

	@Override
	public void onPayFailed(String msg) {
		result = "pay failed: " + msg;
	}

	@Override
	public void onPayCancel() {
		result = "pay cancelled";
	}
}
