package com.lorvetor.sdk.example;

import android.app.Activity;

/**
 * The example game's own activity, named by game_launch_activity in xw_splash_plugin.cfg.
 */
public class GameActivity extends Activity {
}
