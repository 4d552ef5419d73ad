package com.lorvetor.sdk;

import static com.lorvetor.sdk.example.ExampleGame.find;
import static com.lorvetor.sdk.example.ExampleGame.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvetor.sdk.bridge.AbsSDKPlugin;
import com.lorvetor.sdk.plugin.PermissionActivity;
import com.lorvetor.sdk.plugin.PermissionTipsDialog;
import com.lorvetor.sdk.plugin.UserAgreement;
import com.lorvetor.sdk.plugin.VivoSDKPlugin;
import com.lorvetor.sdk.plugin2.PluginsManager;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final TestSupport game = new TestSupport();
	/**
	 * JUnit makes a new LoginTest for each test, so each test gets its own started activity to log
	 * in from.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private AbsSDKPlugin plugin;

	@Before
	public void createPlugin() throws Exception {
		// The server is static in TestSupport and is started only when none runs, so after the
		// first test this does nothing.
		TestSupport.startServer();
		plugin = PluginsManager.createSDKPlugin(app);
		// game receives every login callback, and the tests wait on its result field.
		plugin.setSDKListener(game);
	}

	private void agreedBefore() {
		// commit writes synchronously, so the mark is in place before login reads it.
		app.getSharedPreferences("isAgree", Context.MODE_PRIVATE).edit().putString("tips", "1").commit();
	}

	private String tips() {
		// "-1" is what a run that never wrote the mark reads.
		return app.getSharedPreferences("isAgree", Context.MODE_PRIVATE).getString("tips", "-1");
	}

	@Test
	public void firstLoginAgreesGrantsPermissionsAndChecksTheVivoAccountAtTheServer() {
		VivoUnionSDK.setAccount("player", "open-1", "auth-1");
		plugin.login(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		// The checkbox is the one found by empty text; ticking it is what lets the confirm button
		// go on.
		find(root, CheckBox.class, "").performClick();
		find(root, Button.class, "确定").performClick();
		// Granting every permission PermissionActivity asks for lets login go on to the Vivo
		// account check; afterwards the mark reads "1".
		shadowOf(app).grantPermissions(PermissionActivity.PERMISSIONS);
		waitFor(() -> game.result != null);

		assertEquals("login success", game.result);
		// The user id is the Vivo openId with "101_" in front, so "open-1" becomes "101_open-1".
		assertEquals("101_open-1", game.user.getUserId());
		assertEquals(game.user, plugin.getCurrentUser());
		assertEquals("1", tips());
	}

	@Test
	public void agreementDialogNeedsTheBoxTickedAndCannotBeDismissed() {
		plugin.login(activity);
		PermissionTipsDialog dialog = (PermissionTipsDialog) ShadowDialog.getLatestDialog();
		View root = dialog.getWindow().getDecorView();
		// Confirming before the box is ticked only shows a toast and leaves the dialog up.
		find(root, Button.class, "确定").performClick();
		assertEquals("请先同意用户协议和隐私协议！", ShadowToast.getTextOfLatestToast());
		// A full back press, down then up, must not close the dialog either.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
		assertTrue(dialog.isShowing());

		TextView links = find(root, TextView.class, "我已阅读并同意《用户协议》和《隐私协议》");
		// The consent line holds two ClickableSpans, the first for the user agreement and the
		// second for the privacy agreement; each opens UserAgreement with its index as the "type"
		// extra.
		ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class);
		for (int type = 0; type < 2; type++) {
			spans[type].onClick(links);
			Intent page = shadowOf(activity).getNextStartedActivity();
			assertEquals(UserAgreement.class.getName(), page.getComponent().getClassName());
			assertEquals(type, page.getIntExtra("type", -1));
		}

		// The account is set only now, so the login that goes on after confirming answers with
		// open-4.
		VivoUnionSDK.setAccount("player", "open-4", "auth-4");
		find(root, CheckBox.class, "").performClick();
		find(root, Button.class, "确定").performClick();
		assertFalse(dialog.isShowing());
		// No permissions are granted here. Six seconds lets the permission polling give up, which
		// takes six seconds as SplashAndPermissionsTest shows. After that the mark reads "0"
		// rather than "1", and login still ends with a result.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
		assertEquals("0", tips());
		waitFor(() -> game.result != null);
	}

	@Test
	public void agreementPageShowsTheUserOrPrivacyAgreement() {
		plugin.login(activity);
		for (int type = 0; type < 2; type++) {
			// Each pass starts a fresh UserAgreement, with type 0 for the user agreement and then
			// type 1 for the privacy agreement.
			UserAgreement page = Robolectric.buildActivity(UserAgreement.class,
					new Intent(app, UserAgreement.class).putExtra("type", type)).setup().get();
			// The WebView is looked up by its resource name in the page's own package.
			WebView web = page.findViewById(page.getResources().getIdentifier("xw_private_agreement", "id",
					page.getPackageName()));
			assertEquals(type == 0 ? VivoSDKPlugin.getUserUrl() : VivoSDKPlugin.getPrivateUrl(),
					shadowOf(web).getLastLoadedUrl());
			Button decline = find(page.getWindow().getDecorView(), Button.class, "不同意");
			// Only the user agreement page shows the decline button; the privacy page hides it and
			// closes through 已阅读 instead.
			assertEquals(type == 0 ? View.VISIBLE : View.GONE, decline.getVisibility());
			find(page.getWindow().getDecorView(), Button.class, type == 0 ? "不同意" : "已阅读").performClick();
			assertTrue(page.isFinishing());
		}
	}

	@Test
	public void aRefusedAccountShowsTheServerMessage() {
		agreedBefore();
		// An empty auth token makes the server refuse the account, and its message is passed to
		// onLoginFailed and shown as a toast.
		VivoUnionSDK.setAccount("player", "open-2", "");
		plugin.login(activity);
		waitFor(() -> game.result != null);
		assertEquals("login failed: 账号校验失败，请重新登录", game.result);
		// The toast is posted to the main looper, so it shows only after the looper idles.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("账号校验失败，请重新登录", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noAnswerFromTheServerShowsAToastAndTheDialogAgain() throws Exception {
		agreedBefore();
		VivoUnionSDK.setAccount("player", "open-3", "auth-3");
		// This is taken before login. With the agreement already given no dialog opens at first,
		// so a new latest dialog shows that the failure path reopened the tips dialog.
		Dialog before = ShadowDialog.getLatestDialog();
		TestSupport.stopServer();
		try {
			plugin.login(activity);
			waitFor(() -> ShadowDialog.getLatestDialog() != before);
		} finally {
			// The server is restarted in finally so it is back even when waitFor fails.
			TestSupport.startServer();
		}
		assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionTipsDialog);
		assertEquals("登录失败，请打开设备权限后重新登录！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void vivoLogoutRestartsTheApp() {
		agreedBefore();
		VivoUnionSDK.setAccount("player", "open-5", "auth-5");
		plugin.login(activity);
		waitFor(() -> game.result != null);
		VivoUnionSDK.logout();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
