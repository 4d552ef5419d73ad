package com.lorvetor.sdk.util;

import com.lorvetor.sdk.core.GameConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Talks to the SDK server at GameConfig's address. Blocks, so callers run it off the main thread.
 */
public class HttpHelper {

	/**
	 * POSTs the params form-encoded, with the channel id, and returns the answer's body, or null
	 * when the server can't be reached or answers with an HTTP error.
	 */
	public static String post(Map<String, Object> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder form = new StringBuilder("channel_id=")
					.append(URLEncoder.encode(String.valueOf(GameConfig.getChannelId()), "UTF-8"));
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				form.append('&').append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
			Logger.log("HttpHelper.post->" + form);
			conn = (HttpURLConnection) new URL(GameConfig.getServerUrl()).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream os = conn.getOutputStream();
			os.write(form.toString().getBytes("UTF-8"));
			os.close();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				body.write(buffer, 0, len);
			}
			is.close();
			String resp = body.toString("UTF-8");
			Logger.log("HttpHelper.post<-" + resp);
			return resp;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
