package com.lorvetor.sdk.core;

import android.content.Context;

import com.lorvetor.sdk.util.Logger;
import com.lorvetor.sdk.util.ResourceLoader;
import com.lorvetor.sdk.util.ResourceReader;

import org.json.JSONObject;

/**
 * The game's settings, read from assets xw_game_config.cfg when the SDK plugin is created:
 * channel_id and server_url, the address of the SDK server.
 */
public class GameConfig {

	private static Context context;
	private static String channelId;
	private static String serverUrl;

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
		ResourceLoader.setAppContext(context);
		String configStr = ResourceReader.readAssetText(context, "xw_game_config.cfg");
		Logger.log("GameConfig.init->configStr=" + configStr);
		try {
			JSONObject obj = new JSONObject(configStr);
			channelId = obj.optString("channel_id", "");
			serverUrl = obj.optString("server_url", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Context getContext() {
		return context;
	}

	public static String getChannelId() {
		return channelId;
	}

	public static String getServerUrl() {
		return serverUrl;
	}
}
