/*
 * Plays a scripted session through the SDK's public calls: splash and permission grant, login
 * through the agreement dialog, entering a role, pay data and pay, then exit. SdkServer runs on
 * port 18080 for the whole class. GameApplication creates the plugin when Robolectric builds the
 * application and keeps results in static fields, which waitFor polls while it runs the main
 * looper. The steps must keep this order, since pay reads GameApplication.user, which only a
 * successful login sets.
 */
package com.lorvetor.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvetor.sdk.api.PayInfo;
import com.lorvetor.sdk.api.RoleInfo;
import com.lorvetor.sdk.bridge.AbsSDKPlugin;
import com.lorvetor.sdk.plugin.PermissionActivity;
import com.lorvetor.sdk.util.AnalyticsHelper;
import com.reyun.sdk.ReYunGame;
import com.sun.net.httpserver.HttpServer;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import sdkserver.SdkServer;

/**
 * Plays one session of the example game under Robolectric, the Android host here, with the SDK
 * server stand-in, and prints what the SDK hands back at each step. Run by `mvn test -Pexample`.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GameApplication.class)
public class ExampleGame {

	private static HttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = SdkServer.start(18080, "example-reyun-app-key", "example-reyun-ad-key");
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	static void print(String text) {
		System.out.println("[game] " + text);
	}

	@Test
	public void playOneSession() {
		ShadowLog.stream = System.out;
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		AbsSDKPlugin sdk = GameApplication.sdkPlugin;

		print("-- splash");
		Robolectric.buildActivity(LaunchActivity.class).setup();
		// The splash started a PermissionActivity; taking its intent off the started list lets it
		// be built with the same extras.
		PermissionActivity permissionActivity = Robolectric
				.buildActivity(PermissionActivity.class, app.getNextStartedActivity()).setup().get();
		String[] asked = shadowOf(permissionActivity).getLastRequestedPermission().requestedPermissions;
		print("splash asks for " + Arrays.toString(asked) + "; the player grants them");
		app.grantPermissions(asked);
		// A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so every
		// permission reads as granted.
		permissionActivity.onRequestPermissionsResult(1, asked, new int[asked.length]);
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = app.getNextStartedActivity();
		print("splash started " + next.getComponent().getClassName());
		Activity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
		// The trackers may start only after AnalyticsHelper hears from the server on another
		// thread, so the flags are polled.
		waitFor(() -> AnalyticsHelper.reyunInited && AnalyticsHelper.reyunAdInited);
		print("trackers started, device id " + AnalyticsHelper.getDeviceId());

		print("-- login");
		VivoUnionSDK.setAccount("player1", "vivo-open-id-1", "vivo-auth-token-1");
		sdk.login(game);
		Dialog dialog = ShadowDialog.getLatestDialog();
		print("agreement dialog showing: " + dialog.isShowing() + "; the player ticks the box and confirms");
		View root = dialog.getWindow().getDecorView();
		// An empty text matches only a CheckBox with no label, so the first unlabelled one is
		// ticked before confirming.
		find(root, CheckBox.class, "").performClick();
		find(root, Button.class, "确定").performClick();
		// The login answer comes through onLoginSuccess, possibly from a worker thread, so the
		// user is polled rather than read at once.
		waitFor(() -> GameApplication.user != null);
		AnalyticsHelper.setLoginWithAccountID(GameApplication.user.getUserId(), 1, "1", "勇者",
				ReYunGame.Gender.M, "18");

		print("-- enter game");
		RoleInfo role = new RoleInfo();
		role.setRoleId("1001");
		role.setRoleName("勇者");
		role.setRoleLevel("10");
		role.setServerId("1");
		role.setServerName("一区");
		sdk.onEnterGame(role);

		print("-- pay");
		PayInfo payInfo = new PayInfo();
		payInfo.setPrice(6);
		payInfo.setOrderId("order-" + System.currentTimeMillis());
		payInfo.setServerId("1");
		payInfo.setServerName("一区");
		payInfo.setRoleId("1001");
		payInfo.setRoleName("勇者");
		payInfo.setRoleLevel("10");
		payInfo.setExt("example");
		AbsSDKPlugin.PayResponse payData = sdk.requestPayData(payInfo);
		print("requestPayData: " + payData.getPayData());
		// The game's server step is skipped here: the pay data goes into serverPayData unchanged.
		payInfo.setServerPayData(payData.getPayData());
		AnalyticsHelper.setPaymentStart(GameApplication.user.getUserId(), "1", "CNY", 6, 60, "60元宝", 1);
		sdk.pay(game, payInfo);
		// String.valueOf turns a null result into "null", so nothing throws before an answer;
		// success, failure and cancel all start with "pay", and each ends the wait.
		waitFor(() -> String.valueOf(GameApplication.lastResult).startsWith("pay"));

		print("-- exit");
		// Robolectric's ShadowProcess records killProcess rather than ending the JVM, so the lines
		// below still run and report it.
		sdk.exit(game, role, () -> print("onSdkExit"));
		print("game activity finishing: " + game.isFinishing() + ", process killed: "
				+ ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/**
	 * Runs the main looper until the SDK has answered; the tests use it too.
	 */
	public static void waitFor(BooleanSupplier done) {
		// The deadline is on SystemClock, which Robolectric moves forward through idleFor: each
		// pass adds 50 ms, so it fails after about 200 passes, roughly 4 s of real 20 ms sleeps
		// plus the work done.
		long end = SystemClock.uptimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (SystemClock.uptimeMillis() > end) {
				throw new AssertionError("the SDK did not answer");
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/**
	 * Depth-first over the view tree; returns the first view of the given type whose text equals
	 * text exactly, or null when none does. isInstance is checked first, so the TextView cast
	 * cannot fail.
	 */
	public static <T extends TextView> T find(View view, Class<T> type, String text) {
		if (type.isInstance(view) && text.equals(((TextView) view).getText().toString())) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
