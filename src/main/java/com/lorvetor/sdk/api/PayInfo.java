/*
 * Mutable order holder the game fills before requestPayData and pay; the setters check nothing, so
 * unset strings stay null and an unset price is 0. serverPayData is set between the two calls,
 * from requestPayData's answer, as the example does.
 */
package com.lorvetor.sdk.api;

/**
 * The order a game pays. The price is in yuan; serverPayData is what the game's server made of
 * requestPayData's answer.
 */
public class PayInfo {
	/**
	 * Whole yuan as an int: a 6 yuan order is setPrice(6), with no fraction of a yuan possible.
	 */
	private int price;
	private String serverPayData;
	private String orderId;
	private String serverId;
	private String roleId;
	private String roleName;
	private String roleLevel;
	private String serverName;
	/**
	 * Free text passed along with the order; the example sets "example".
	 */
	private String ext;

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getServerPayData() {
		return serverPayData;
	}

	public void setServerPayData(String serverPayData) {
		this.serverPayData = serverPayData;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
}
