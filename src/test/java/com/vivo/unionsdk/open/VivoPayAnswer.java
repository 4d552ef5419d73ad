package com.vivo.unionsdk.open;

/**
 * Test-only: sets the answer of the Vivo stand-in's payV2, which is unpaid (-1) otherwise.
 */
public class VivoPayAnswer {
	public static void set(int code, String transNo) {
		VivoUnionSDK.payResult = code;
		VivoUnionSDK.payTransNo = transNo;
	}
}
