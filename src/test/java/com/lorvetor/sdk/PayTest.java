package com.lorvetor.sdk;

import static com.lorvetor.sdk.example.ExampleGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.lorvetor.sdk.api.PayInfo;
import com.lorvetor.sdk.api.RoleInfo;
import com.lorvetor.sdk.plugin.VivoSDKPlugin;
import com.lorvetor.sdk.plugin.bean.RoleInfoBean;
import com.lorvetor.sdk.plugin2.PluginsManager;
import com.vivo.unionsdk.open.VivoPayAnswer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final TestSupport game = new TestSupport();
	private VivoSDKPlugin plugin;
	private Activity activity;

	@Before
	public void logIn() throws Exception {
		TestSupport.startServer();
		// The cast holds because this channel's config makes createSDKPlugin return VivoSDKPlugin,
		// as PluginsManagerTest checks.
		plugin = (VivoSDKPlugin) PluginsManager.createSDKPlugin(app);
		plugin.setSDKListener(game);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Marking the agreement as given lets login skip the tips dialog.
		app.getSharedPreferences("isAgree", Context.MODE_PRIVATE).edit().putString("tips", "1").commit();
		VivoUnionSDK.setAccount("player", "open-pay", "auth-pay");
		plugin.login(activity);
		waitFor(() -> game.result != null);
		// The result is cleared so pay waits for the pay callback and not the login one.
		game.result = null;
	}

	@After
	public void unpaid() {
		VivoPayAnswer.set(-1, null);
	}

	private PayInfo order(int price) {
		PayInfo payInfo = new PayInfo();
		payInfo.setPrice(price);
		// Pay data is taken from the plugin before the order fields are set; for price 6 it is
		// {"amount":6}.
		payInfo.setServerPayData(plugin.requestPayData(payInfo).getPayData());
		payInfo.setOrderId("order-1");
		payInfo.setServerId("1");
		payInfo.setServerName("一区");
		payInfo.setRoleId("1001");
		payInfo.setRoleName("勇者");
		payInfo.setRoleLevel("10");
		payInfo.setExt("ext");
		return payInfo;
	}

	private String pay(PayInfo payInfo) {
		plugin.pay(activity, payInfo);
		// Most pay answers arrive later on the main looper, so the result is awaited; callers must
		// clear game.result before calling again.
		waitFor(() -> game.result != null);
		return game.result;
	}

	private static String vivoLog() {
		StringBuilder log = new StringBuilder();
		// ShadowLog keeps every log of the run, so earlier reports in the same test are also in
		// the text.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("VivoUnionSDK")) {
			log.append(item.msg).append('\n');
		}
		return log.toString();
	}

	@Test
	public void requestPayDataGivesTheAmount() {
		assertEquals("{\"amount\":6}", order(6).getServerPayData());
	}

	@Test
	public void aPaidOrderSucceedsAndIsReportedComplete() {
		VivoPayAnswer.set(0, "T-1");
		assertEquals("pay success", pay(order(6)));
		// The price reaches Vivo a hundredfold, so 6 becomes orderAmount=600.
		assertTrue(vivoLog().contains("orderAmount=600"));
		assertTrue(vivoLog().contains("cpOrderNo=order-1"));
		// The transaction number of a paid answer is reported to Vivo as complete.
		assertTrue(vivoLog().contains("reportOrderComplete [T-1]"));
	}

	@Test
	public void vivoAnswersCancelledUnknownOrFailed() {
		assertEquals("pay cancelled", pay(order(6)));
		game.result = null;
		VivoPayAnswer.set(-100, null);
		assertEquals("pay failed: 未知状态，请查询订单", pay(order(6)));
		game.result = null;
		VivoPayAnswer.set(-2, null);
		assertEquals("pay failed: 支付失败.", pay(order(6)));
	}

	@Test
	public void payFailsWithoutPayDataOrOnARefusalOrNoAnswer() throws Exception {
		PayInfo noData = order(6);
		noData.setServerPayData("");
		plugin.pay(activity, noData);
		// Empty pay data fails at once, without waiting.
		assertEquals("pay failed: 支付失败.", game.result);

		game.result = null;
		// A price of 0 also fails, and the toast with the refusal text appears only after the main
		// looper runs.
		assertEquals("pay failed: 支付失败.", pay(order(0)));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("订单参数错误", ShadowToast.getTextOfLatestToast());

		game.result = null;
		TestSupport.stopServer();
		try {
			assertEquals("pay failed: 支付失败.", pay(order(6)));
		} finally {
			TestSupport.startServer();
		}
		// None of the three failures reached payV2.
		assertTrue(!vivoLog().contains("payV2"));
	}

	@Test
	public void enterGameFillsDefaultsAndReportsTheRole() {
		RoleInfo role = new RoleInfo();
		// Only the server id is set and the plugin fills the rest: role id and level 1, role name
		// 角色1, server name 区服 plus the server id, and balance 用户余额.
		role.setServerId("7");
		plugin.onEnterGame(role);
		assertTrue(vivoLog().contains(
				"reportRoleInfo roleId=1, roleLevel=1, roleName=角色1, serverId=7, serverName=区服7"));
		RoleInfoBean bean = plugin.getRoleInfoBean();
		assertEquals("角色1", bean.getRoleName());
		assertEquals("区服7", bean.getServerName());
		assertEquals("用户余额", bean.getBalance());
	}

	@Test
	public void exitConfirmedFinishesEveryActivityAndKillsTheProcess() {
		Activity second = Robolectric.buildActivity(Activity.class).setup().get();
		StringBuilder exited = new StringBuilder();
		plugin.exit(second, null, () -> exited.append("onSdkExit"));
		assertTrue(activity.isFinishing() && second.isFinishing());
		assertEquals("onSdkExit", exited.toString());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
