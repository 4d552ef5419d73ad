package com.lorvetor.sdk.bridge;

/**
 * The logged-in user as the SDK server knows it.
 */
public class UserInfo {
	private String userId;
	private String token;

	public UserInfo(String userId, String token) {
		this.userId = userId;
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
