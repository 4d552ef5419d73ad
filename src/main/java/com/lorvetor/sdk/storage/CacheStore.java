/*
 * Singleton over the private preferences file "xw_cache", holding two tracker keys across runs.
 * Each call reaches the file through GameConfig's context, so GameConfig.init must run first;
 * getters give "" when nothing is stored, and setters commit, writing before they return.
 */
package com.lorvetor.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvetor.sdk.core.GameConfig;

/**
 * The trackers' keys fetched from the SDK server, kept from run to run.
 */
public class CacheStore {

	private static final CacheStore INSTANCE = new CacheStore();

	public static CacheStore instance() {
		return INSTANCE;
	}

	private SharedPreferences prefs() {
		return GameConfig.getContext().getSharedPreferences("xw_cache", Context.MODE_PRIVATE);
	}

	public String getAppId() {
		return prefs().getString("reyun_app_id", "");
	}

	public void setAppId(String appId) {
		prefs().edit().putString("reyun_app_id", appId).commit();
	}

	public String getAdKey() {
		return prefs().getString("reyun_ad_key", "");
	}

	public void setAdKey(String adKey) {
		prefs().edit().putString("reyun_ad_key", adKey).commit();
	}
}
