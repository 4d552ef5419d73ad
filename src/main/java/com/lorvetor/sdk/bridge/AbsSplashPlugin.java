/*
 * Takes the splash settings through its setters and leaves showSplash to each channel; of the
 * settings only gameLaunchActivity is read here, by startGameLaunchActivity, which a subclass
 * calls to hand over to the game. The constructor ignores its Context.
 */
package com.lorvetor.sdk.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the channels' splash plugins, created by PluginsManager from xw_splash_plugin.cfg.
 */
public abstract class AbsSplashPlugin {

	private String gameLaunchActivity;
	private String screenOrientation;
	private String isFullScreen;
	private long delayTime;
	private String extra;

	public AbsSplashPlugin(Context context) {
	}

	public void setGameLaunchActivityString(String gameLaunchActivity) {
		this.gameLaunchActivity = gameLaunchActivity;
	}

	public void setScreenOrientationString(String screenOrientation) {
		this.screenOrientation = screenOrientation;
	}

	public void setIsFullScreen(String isFullScreen) {
		this.isFullScreen = isFullScreen;
	}

	public void setDelayTime(long delayTime) {
		this.delayTime = delayTime;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public abstract void showSplash(Activity activity);

	/**
	 * Starts the activity named by game_launch_activity and finishes the splash activity.
	 */
	public void startGameLaunchActivity(Activity activity) {
		try {
			// The name must be a full class name; one that matches no class is only printed, and
			// the splash still finishes below, leaving nothing started.
			activity.startActivity(new Intent(activity, Class.forName(gameLaunchActivity)));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		activity.finish();
	}
}
