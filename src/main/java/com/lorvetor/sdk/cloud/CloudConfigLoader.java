package com.lorvetor.sdk.cloud;

import com.lorvetor.sdk.util.HttpHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Hashtable;

/**
 * Fetches this game's tracker keys from the SDK server (cmd 1301).
 */
public class CloudConfigLoader {

	/**
	 * Blocks. Never returns null: a refusal, no answer or a bad answer gives a result that is not
	 * a success.
	 */
	public CloudConfigResult load() {
		CloudConfigResult result = new CloudConfigResult();
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("cmd", "1301");
		String respStr = HttpHelper.post(params);
		try {
			JSONObject resp = new JSONArray(respStr).getJSONObject(0);
			if (resp.getInt("code") == 1) {
				JSONObject data = resp.getJSONObject("data");
				result.appId = data.optString("appId");
				result.adKey = data.optString("adKey");
				result.success = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static class CloudConfigResult {
		private boolean success;
		private String appId;
		private String adKey;

		public boolean isSuccess() {
			return success;
		}

		public String getAppId() {
			return appId;
		}

		public String getAdKey() {
			return adKey;
		}
	}
}
