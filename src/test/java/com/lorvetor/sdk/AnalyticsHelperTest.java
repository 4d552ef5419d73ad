/*
 * Checks AnalyticsHelper against the test server: fetching tracker keys, caching them in
 * CacheStore, starting both trackers, and which calls reach them. Before each test the server
 * starts and a plugin is created, whose constructor runs GameConfig.init and so sets the server
 * address and the context CacheStore needs; the static started flags are then cleared, as they
 * outlive earlier tests. Tracker calls are checked through the lines logged under the ReYunGame
 * and Tracking tags.
 */
package com.lorvetor.sdk;

import static com.lorvetor.sdk.example.ExampleGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lorvetor.sdk.cloud.CloudConfigLoader;
import com.lorvetor.sdk.plugin2.PluginsManager;
import com.lorvetor.sdk.storage.CacheStore;
import com.lorvetor.sdk.util.AnalyticsHelper;
import com.reyun.sdk.ReYunGame;
import com.reyun.tracking.sdk.Tracking;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHelperTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void start() throws Exception {
		TestSupport.startServer();
		PluginsManager.createSDKPlugin(app);
		AnalyticsHelper.reyunInited = false;
		AnalyticsHelper.reyunAdInited = false;
	}

	private static String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		// Gives "" when the tag has no lines, so the startsWith checks fail instead of throwing on
		// an empty list.
		return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
	}

	@Test
	public void initFetchesTheCloudKeysCachesThemAndStartsBothTrackers() {
		AnalyticsHelper.init(app);
		waitFor(() -> AnalyticsHelper.reyunInited && AnalyticsHelper.reyunAdInited);
		assertEquals("test-app-key", CacheStore.instance().getAppId());
		assertEquals("test-ad-key", CacheStore.instance().getAdKey());
		assertTrue(lastLog("ReYunGame").startsWith("init appKey=test-app-key channelId=vivo"));
		assertTrue(lastLog("Tracking").startsWith("init appKey=test-ad-key channelId=_default_"));
		assertEquals(ReYunGame.getDeviceId(), AnalyticsHelper.getDeviceId());

		AnalyticsHelper.setRegisterWithAccountID("acc", "vivo", ReYunGame.Gender.M, "18", "1", "勇者");
		assertEquals("register accountId=acc", lastLog("Tracking"));
		AnalyticsHelper.setLoginWithAccountID("acc", 1, "1", "勇者", ReYunGame.Gender.M, "18");
		assertEquals("login accountId=acc", lastLog("Tracking"));
		AnalyticsHelper.setPaymentStart("acc", "1", "CNY", 6, 60, "60元宝", 1);
		assertTrue(lastLog("ReYunGame").startsWith("paymentStart accountId=acc"));
	}

	@Test
	public void cachedKeysStartTheTrackersAtOnceAndStayUntilTheNextInit() {
		CacheStore.instance().setAppId("cached-app-key");
		CacheStore.instance().setAdKey("cached-ad-key");
		AnalyticsHelper.init(app);
		// With keys already cached, init sets both flags before returning; the server fetch goes
		// on in the background and overwrites the cache with test-ad-key, yet the trackers keep
		// the cached keys, as the next two checks show.
		assertTrue(AnalyticsHelper.reyunInited && AnalyticsHelper.reyunAdInited);
		waitFor(() -> "test-ad-key".equals(CacheStore.instance().getAdKey()));
		assertTrue(lastLog("ReYunGame").startsWith("init appKey=cached-app-key"));
		assertTrue(lastLog("Tracking").startsWith("init appKey=cached-ad-key"));
	}

	@Test
	public void callsReachOnlyStartedTrackers() {
		// With both flags cleared the device id is "", and the three calls below reach neither
		// tracker.
		assertEquals("", AnalyticsHelper.getDeviceId());
		AnalyticsHelper.setRegisterWithAccountID("acc", "vivo", ReYunGame.Gender.M, "18", "1", "勇者");
		AnalyticsHelper.setLoginWithAccountID("acc", 1, "1", "勇者", ReYunGame.Gender.M, "18");
		AnalyticsHelper.setPaymentStart("acc", "1", "CNY", 6, 60, "60元宝", 1);
		// Only the ad tracker is started, by hand, with just its flag set; the checks below find
		// no ReYunGame line and one Tracking line in all.
		Tracking.initWithKeyAndChannelId(app, "ad-only", "_default_");
		AnalyticsHelper.reyunAdInited = true;
		AnalyticsHelper.setPaymentStart("acc", "1", "CNY", 6, 60, "60元宝", 1);
		assertEquals(Tracking.getDeviceId(), AnalyticsHelper.getDeviceId());
		assertTrue(ShadowLog.getLogsForTag("ReYunGame").isEmpty());
		assertEquals(1, ShadowLog.getLogsForTag("Tracking").size());
	}

	@Test
	public void noCloudKeysWithoutTheServer() throws Exception {
		// The server is restarted in finally so later tests in the class still find it.
		TestSupport.stopServer();
		try {
			assertFalse(new CloudConfigLoader().load().isSuccess());
		} finally {
			TestSupport.startServer();
		}
	}
}
