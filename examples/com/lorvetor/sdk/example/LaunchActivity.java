/*
 * Asks PluginsManager for a splash plugin and shows it; when it returns null the activity stays as
 * it is and starts nothing.
 */
package com.lorvetor.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.lorvetor.sdk.bridge.AbsSplashPlugin;
import com.lorvetor.sdk.plugin2.PluginsManager;

/**
 * The example game's launch activity: it shows the channel's splash.
 */
public class LaunchActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AbsSplashPlugin splashPlugin = PluginsManager.createSplashPlugin(this);
		if (splashPlugin != null) {
			splashPlugin.showSplash(this);
		}
	}
}
