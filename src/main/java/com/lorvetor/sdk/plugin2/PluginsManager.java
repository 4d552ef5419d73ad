/*
 * Builds the SDK's pluggable components from JSON config files in the app's assets. Each factory
 * reads a fixed asset name through ResourceReader.readAssetText, parses it as JSON, creates the
 * class named by "plugin_name" by reflection and passes the remaining fields in through setters.
 * Parse, reflection and cast failures are caught and printed, never thrown. The application and
 * splash factories then return null, while the SDK factory falls back to a DebugPlugin, so its
 * result is never null. readSDKParams returns the raw params asset text without parsing it.
 */
package com.lorvetor.sdk.plugin2;

import android.content.Context;
import android.text.TextUtils;

import com.lorvetor.sdk.bridge.AbsSDKPlugin;
import com.lorvetor.sdk.bridge.AbsSplashPlugin;
import com.lorvetor.sdk.bridge.DebugPlugin;
import com.lorvetor.sdk.bridge.ISDKApplication;
import com.lorvetor.sdk.util.Logger;
import com.lorvetor.sdk.util.ResourceReader;

import org.json.JSONObject;

public class PluginsManager {

	/**
	 * Creates the class with its no-arg constructor and hands it the whole raw JSON text through
	 * onApplicationPluginCreate, so the plugin reads its own fields. Returns null when the asset
	 * is missing or empty, when "plugin_name" is absent or empty, or when parsing, loading,
	 * casting or the create callback throws.
	 */
	public static ISDKApplication createApplicationPlugin(Context context) {
		String pluginStr = ResourceReader.readAssetText(context,
				"xw_application_plugin.cfg");
		Logger.log("PluginsManager.createProxyApplicationPlugin->pluginStr="
				+ pluginStr);
		if (!TextUtils.isEmpty(pluginStr)) {
			try {
				JSONObject obj = new JSONObject(pluginStr);
				String pluginName = obj.optString("plugin_name", "");
				// An absent or empty class name returns null at once, before any reflection is
				// tried.
				if (TextUtils.isEmpty(pluginName)) {
					return null;
				}
				ISDKApplication applicationPlugin = (ISDKApplication) Class.forName(pluginName)
						.newInstance();
				// If this callback throws, the catch below swallows it and the half-made plugin is
				// dropped in favour of null.
				applicationPlugin.onApplicationPluginCreate(pluginStr);
				return applicationPlugin;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * The named class must declare a constructor taking a single Context. Any failure falls back
	 * to DebugPlugin, so callers always get a plugin.
	 */
	public static AbsSDKPlugin createSDKPlugin(Context context) {
		AbsSDKPlugin sdkPlugin = null;
		String pluginStr = ResourceReader.readAssetText(context,
				"xw_sdk_plugin.cfg");
		Logger.log("PluginsManager.createSDKPlugin->pluginStr=" + pluginStr);
		if (!TextUtils.isEmpty(pluginStr)) {
			try {
				JSONObject obj = new JSONObject(pluginStr);
				String pluginName = obj.optString("plugin_name", "");
				String sdkId = obj.optString("sdk_id", "");
				String isDebug = obj.optString("is_debug", "");
				String extra = obj.optString("extra", "");
				// Only the exact string "1" turns on debug logging; the raw is_debug string is
				// still passed to the plugin either way.
				if ("1".equals(isDebug)) {
					// 打开调试日志
					Logger.setDebug(true);
				}
				// A missing "plugin_name" becomes "", which Class.forName cannot load, so control
				// goes to the catch and then to the fallback below.
				sdkPlugin = (AbsSDKPlugin) Class.forName(pluginName)
						.getDeclaredConstructor(Context.class)
						.newInstance(context);
				sdkPlugin.setSdkId(sdkId);
				sdkPlugin.setIsDebug(isDebug);
				sdkPlugin.setExtra(extra);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The fallback runs only while sdkPlugin is still null. If a setter throws after
		// construction, the partly configured plugin is kept instead of being replaced.
		if (sdkPlugin == null) {
			sdkPlugin = new DebugPlugin(context);
			sdkPlugin.setSdkId("10000");
		}
		return sdkPlugin;
	}

	/**
	 * Missing fields get defaults: orientation "0", full screen "1", extra "" and a delay of 2000.
	 * For example {"plugin_name":"a.B"} yields a.B with those defaults and an empty launch
	 * activity string.
	 */
	public static AbsSplashPlugin createSplashPlugin(Context context) {
		String pluginStr = ResourceReader.readAssetText(context,
				"xw_splash_plugin.cfg");
		Logger.log("PluginsManager.createSplashPlugin->pluginStr=" + pluginStr);
		if (!TextUtils.isEmpty(pluginStr)) {
			try {
				JSONObject obj = new JSONObject(pluginStr);
				String pluginName = obj.optString("plugin_name", "");
				String gameLaunchActivity = obj.optString(
						"game_launch_activity", "");
				String screenOrientation = obj.optString("screen_orientation",
						"0");
				String isFullScreen = obj.optString("is_full_screen", "1");
				String extra = obj.optString("extra", "");
				// optLong also falls back to 2000 when the value cannot be read as a number.
				long delayTime = obj.optLong("delay_time", 2000);

				AbsSplashPlugin splashPlugin = (AbsSplashPlugin) Class
						.forName(pluginName)
						.getDeclaredConstructor(Context.class)
						.newInstance(context);
				splashPlugin.setGameLaunchActivityString(gameLaunchActivity);
				splashPlugin.setScreenOrientationString(screenOrientation);
				splashPlugin.setIsFullScreen(isFullScreen);
				splashPlugin.setDelayTime(delayTime);
				splashPlugin.setExtra(extra);
				return splashPlugin;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Unlike createSDKPlugin there is no fallback, so callers must handle null.
		return null;
	}

	/**
	 * Returns null when the asset cannot be read and "" when it is empty; the text is only logged,
	 * not checked.
	 */
	public static String readSDKParams(Context context) {
		String sdkParams = ResourceReader.readAssetText(context,
				"xw_tsdk_params.cfg");
		Logger.log("PluginsManager.readSDKParams->sdkParams=" + sdkParams);
		return sdkParams;
	}
}
