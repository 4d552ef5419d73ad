/*
 * Checks ResourceReader's text reads from assets and raw resources, the static id tables of
 * ResourceLoader and ResourceReader, and that showMsg reaches the main thread. The id helper
 * resolves a name through the app's Resources and fails the test on 0, which getIdentifier gives
 * for an unknown name.
 */
package com.lorvetor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.res.Resources;
import android.os.Looper;

import com.lorvetor.sdk.bridge.AbsSDKPlugin;
import com.lorvetor.sdk.plugin2.PluginsManager;
import com.lorvetor.sdk.util.ResourceLoader;
import com.lorvetor.sdk.util.ResourceReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private int id(String name, String type) {
		int id = app.getResources().getIdentifier(name, type, app.getPackageName());
		assertNotEquals(0, id);
		return id;
	}

	@Test
	public void readsAssetAndRawText() {
		assertTrue(ResourceReader.readAssetText(app, "xw_tsdk_params.cfg").startsWith("{\"appId\":"));
		// A missing asset or a null context gives null rather than an exception.
		assertNull(ResourceReader.readAssetText(app, "missing.cfg"));
		assertNull(ResourceReader.readAssetText(null, "xw_tsdk_params.cfg"));
		assertTrue(ResourceReader.readRawText(app, id("xw_user_agreement", "layout")).length() > 0);
		try {
			// Unlike assets, an unknown raw id is not caught, and Resources.NotFoundException
			// reaches the caller.
			ResourceReader.readRawText(app, 0x7f7f0000);
			throw new AssertionError("an unknown id reaches the caller");
		} catch (Resources.NotFoundException expected) {
		}
	}

	@Test
	public void resourceTablesResolveEachNameToItsId() {
		// A plugin is created first, so the static tables hold resolved ids when they are
		// compared.
		PluginsManager.createSDKPlugin(app);
		assertEquals(id("xiwan_common_dialog", "layout"), ResourceLoader.LayoutIds.commonDialog);
		assertEquals(id("xiwan_webview", "id"), ResourceLoader.ViewIds.webview);
		assertEquals(id("xiwan_common_blue_light", "color"), ResourceLoader.ColorIds.commonBlueLight);
		assertEquals(id("XiWanSdkDialog", "style"), ResourceLoader.StyleIds.xiWanSdkDialog);
		assertEquals(id("xiwan_view_sc_controle", "layout"), ResourceReader.LayoutResources.viewScControle);
		assertEquals(id("xiwan_common_title_bar", "id"), ResourceReader.IdResources.commonTitleBar);
		assertEquals(id("XiWanSDK.Divider.Horizontal", "style"),
				ResourceReader.StyleResources.xiWanSDKDividerHorizontal);
	}

	@Test
	public void showMsgToastsFromAnyThread() throws Exception {
		final AbsSDKPlugin plugin = PluginsManager.createSDKPlugin(app);
		// showMsg is called off the main thread; the toast shows only once the main looper idles,
		// since it is posted there.
		Thread worker = new Thread(() -> plugin.showMsg("来自后台"));
		worker.start();
		worker.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("来自后台", ShadowToast.getTextOfLatestToast());
	}
}
