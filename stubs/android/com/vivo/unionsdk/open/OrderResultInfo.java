/*
 * Stand-in for the Vivo union SDK (sign-in and billing service), which no registry serves: written
 * from the calls of VivoSDKPlugin, not from the SDK itself.
 */
package com.vivo.unionsdk.open;

public class OrderResultInfo {
	private final String transNo;

	OrderResultInfo(String transNo) {
		this.transNo = transNo;
	}

	public String getTransNo() {
		return transNo;
	}
}
