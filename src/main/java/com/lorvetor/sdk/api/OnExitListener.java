package com.lorvetor.sdk.api;

/**
 * Called when the player confirms leaving the game, before the process is killed.
 */
public interface OnExitListener {
	void onSdkExit();
}
