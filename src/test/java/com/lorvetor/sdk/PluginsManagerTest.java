/*
 * Checks how PluginsManager picks plugins from the channel's config. With the app's files it
 * creates the Vivo SDK and splash plugins, reads the channel params and turns debug logging on.
 * Without them it falls back to DebugPlugin, and this test drives that plugin's login, pay and
 * exit.
 */
package com.lorvetor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.provider.Settings;

import com.lorvetor.sdk.bridge.AbsSDKPlugin;
import com.lorvetor.sdk.bridge.DebugPlugin;
import com.lorvetor.sdk.plugin.VivoSDKPlugin;
import com.lorvetor.sdk.plugin.VivoSplashPlugin;
import com.lorvetor.sdk.plugin2.PluginsManager;
import com.lorvetor.sdk.util.Logger;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class PluginsManagerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A game that ships none of the channel's cfg files.
	 */
	private final Context noConfig = new ContextWrapper(app) {
		@Override
		public Resources getResources() {
			return Resources.getSystem();
		}
	};

	@Test
	public void createsTheConfiguredSdkPluginWithDebugLogOn() {
		// Debug logging is turned off first, so the log below shows that createSDKPlugin turned it
		// back on.
		Logger.setDebug(false);
		assertTrue(PluginsManager.createSDKPlugin(app) instanceof VivoSDKPlugin);
		Logger.log("debug log on");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("xwsdk");
		// Logger writes under the tag "xwsdk", and the last entry is the one just logged.
		assertEquals("debug log on", logs.get(logs.size() - 1).msg);
	}

	@Test
	public void createsSplashPluginAndNoApplicationPluginForThisChannel() {
		assertTrue(PluginsManager.createSplashPlugin(app) instanceof VivoSplashPlugin);
		// Without the config there is no splash plugin, and this channel has no application plugin
		// even with it.
		assertNull(PluginsManager.createSplashPlugin(noConfig));
		assertNull(PluginsManager.createApplicationPlugin(app));
	}

	@Test
	public void readsChannelParams() throws Exception {
		// The params come back as JSON text, and its appId is checked.
		assertEquals("105500000", new JSONObject(PluginsManager.readSDKParams(app)).getString("appId"));
	}

	@Test
	public void withoutChannelTheDebugPluginLogsInPaysNothingAndExits() {
		AbsSDKPlugin plugin = PluginsManager.createSDKPlugin(noConfig);
		assertTrue(plugin instanceof DebugPlugin);
		TestSupport game = new TestSupport();
		plugin.setSDKListener(game);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

		plugin.login(activity);
		// A DebugPlugin with sdk id "10000" rebuilds the expected user id: the logged-in user's id
		// is its createUniqueKey of the device's ANDROID_ID.
		DebugPlugin sdk10000 = new DebugPlugin(app);
		sdk10000.setSdkId("10000");
		String androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
		assertEquals(sdk10000.createUniqueKey(androidId), game.user.getUserId());
		assertEquals(game.user, plugin.getCurrentUser());

		plugin.pay(activity, new com.lorvetor.sdk.api.PayInfo());
		// Debug mode has no payment channel, so pay fails at once with that message.
		assertEquals("pay failed: 调试模式没有支付渠道，无法支付.", game.result);

		StringBuilder exited = new StringBuilder();
		// exit finishes the activity, runs the callback and kills the process, all before it
		// returns.
		plugin.exit(activity, null, () -> exited.append("exit"));
		assertTrue(activity.isFinishing());
		assertEquals("exit", exited.toString());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
