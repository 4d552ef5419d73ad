/*
 * Stand-in for the Vivo union SDK (sign-in and billing service), which no registry serves: written
 * from the calls of VivoSDKPlugin, not from the SDK itself.
 */
package com.vivo.unionsdk.open;

public class VivoRoleInfo {
	private final String text;

	public VivoRoleInfo(String roleId, String roleLevel, String roleName, String serverId,
			String serverName) {
		text = "roleId=" + roleId + ", roleLevel=" + roleLevel + ", roleName=" + roleName
				+ ", serverId=" + serverId + ", serverName=" + serverName;
	}

	@Override
	public String toString() {
		return text;
	}
}
