/*
 * Uses a permission screen as the splash step. showSplash registers a receiver for a
 * package-specific action and starts PermissionActivity. When that action arrives, the receiver
 * unregisters itself and launches the game activity. The receiver uses key and the static
 * mActivity, so showSplash must run first.
 */
package com.lorvetor.sdk.plugin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import com.lorvetor.sdk.bridge.AbsSplashPlugin;

public class VivoSplashPlugin extends AbsSplashPlugin {
	private static Activity mActivity = null;
	private String key;


	public VivoSplashPlugin(Context context) {
		super(context);
	}

	@Override
	public void showSplash(Activity activity) {

		mActivity = activity;
			// The action is the package name plus a fixed suffix, and the receiver reacts only to
			// this exact action.
			key = PermissionActivity.getPackageName(mActivity) + "_getPermissionGranted";
			mActivity.registerReceiver(getPermissionReceiver, new IntentFilter(key));
			mActivity.startActivity(new Intent(mActivity, PermissionActivity.class));
	}


	private BroadcastReceiver getPermissionReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (TextUtils.equals(intent.getAction(), key)) {
				log("收到广播");
				afterGetPermission();
			}

		}
	};


	private void afterGetPermission() {

		// Unregistering first means each registration can launch the game only once.
		mActivity.unregisterReceiver(getPermissionReceiver);
		startGameLaunchActivity(mActivity);
	}


	private void log(String msg) {
		Log.e("xwsdk", "VivoSplashPlugin+" + msg);
	}



}
