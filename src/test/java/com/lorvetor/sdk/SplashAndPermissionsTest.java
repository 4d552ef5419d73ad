/*
 * Covers the splash's permission step and PermissionUtils.requestPermissions. showSplash runs the
 * splash plugin, checks that it started PermissionActivity and builds that activity from the same
 * intent; answer then plays the system's reply to its request. Once the permissions are granted,
 * or a denial is final, PermissionActivity finishes and GameActivity starts, only once.
 * requestPermissions answers at once when nothing is missing; otherwise it polls each second,
 * serves one request at a time and reports denied after six seconds.
 */
package com.lorvetor.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.lorvetor.sdk.plugin.PermissionActivity;
import com.lorvetor.sdk.plugin.PermissionUtils;
import com.lorvetor.sdk.plugin2.PluginsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAndPermissionsTest {
	/**
	 * These are the permissions PermissionActivity asks for, which the tests grant, deny and
	 * compare against.
	 */
	private static final String[] PERMISSIONS = PermissionActivity.PERMISSIONS;
	private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
	private static final int DENIED = PackageManager.PERMISSION_DENIED;
	/**
	 * The Robolectric view of the application records started activities and granted permissions.
	 */
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	private PermissionActivity showSplash() {
		PluginsManager.createSplashPlugin(activity).showSplash(activity);
		Intent next = app.getNextStartedActivity();
		assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(PermissionActivity.class, next).setup().get();
	}

	@Test
	public void splashAsksForMissingPermissionsThenStartsTheGameOnce() {
		// With READ_PHONE_STATE already granted, only PERMISSIONS[0] and PERMISSIONS[1] are
		// requested.
		app.grantPermissions(Manifest.permission.READ_PHONE_STATE);
		PermissionActivity permissionActivity = showSplash();
		String[] asked = shadowOf(permissionActivity).getLastRequestedPermission().requestedPermissions;
		assertArrayEquals(new String[]{PERMISSIONS[0], PERMISSIONS[1]}, asked);

		app.grantPermissions(asked);
		answer(permissionActivity, GRANTED, GRANTED);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(permissionActivity.isFinishing());
		assertEquals("com.lorvetor.sdk.example.GameActivity",
				app.getNextStartedActivity().getComponent().getClassName());
		// The splash activity finishes too once the game starts.
		assertTrue(activity.isFinishing());

		app.clearNextStartedActivities();
		// A second permission-granted broadcast, named after the package, must not start the game
		// again.
		activity.sendBroadcast(new Intent(activity.getPackageName() + "_getPermissionGranted"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(app.getNextStartedActivity());
	}

	@Test
	public void aDenialShowsAToastAndAsksAgainUnlessDeniedForGood() {
		PermissionActivity permissionActivity = showSplash();
		Object firstRequest = shadowOf(permissionActivity).getLastRequestedPermission();
		// With a rationale to show, a denial of PERMISSIONS[1] is not final, so the activity shows
		// a toast and requests again.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[1], true);
		answer(permissionActivity, GRANTED, DENIED, GRANTED);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("应用缺少读取手机SD卡"));
		assertNotSame(firstRequest, shadowOf(permissionActivity).getLastRequestedPermission());
		assertFalse(permissionActivity.isFinishing());

		// Without a rationale the denial is final, and the activity stops asking and starts the
		// game anyway.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[1], false);
		answer(permissionActivity, GRANTED, DENIED, GRANTED);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(permissionActivity.isFinishing());
		assertEquals("com.lorvetor.sdk.example.GameActivity",
				app.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void requestPermissionsAnswersAtOnceWhenNothingIsMissing() {
		app.grantPermissions(PERMISSIONS);
		List<String> answers = request();
		// Nothing is missing, so the answer comes before any looper time passes.
		assertEquals("[granted]", answers.toString());
	}

	@Test
	public void requestPermissionsPollsEverySecondOneRequestAtATime() {
		List<String> answers = request();
		// This request is made while the first is pending and never gets an answer.
		List<String> ignored = request();
		idleSeconds(2);
		app.grantPermissions(PERMISSIONS);
		// One more second lets the poll see the grant.
		idleSeconds(1);
		assertEquals("[granted]", answers.toString());

		app.denyPermissions(PERMISSIONS);
		answers = request();
		// Five seconds of denial give no answer yet; the sixth second gives denied.
		idleSeconds(5);
		assertEquals("[]", answers.toString());
		idleSeconds(1);
		assertEquals("[denied]", answers.toString());
		assertEquals("[]", ignored.toString());
	}

	/**
	 * The player's answer to the system's permission dialog, delivered as Android delivers it.
	 */
	private static void answer(Activity activity, int... results) {
		// The system's permission dialog is an activity started for result, and its intent carries
		// the names asked for.
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		Intent data = new Intent()
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES",
						request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"))
				.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
		// The result carries the names back with one code per name, in the same order.
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
	}

	private List<String> request() {
		// Each answer is appended to the list the test reads, so "[]" means no answer yet.
		final List<String> answers = new ArrayList<String>();
		PermissionUtils.requestPermissions(activity, PERMISSIONS, new PermissionUtils.OnPermissionListener() {
			@Override
			public void onPermissionGranted() {
				answers.add("granted");
			}

			@Override
			public void onPermissionDenied() {
				answers.add("denied");
			}
		});
		return answers;
	}

	private static void idleSeconds(int seconds) {
		// Runs the main looper's tasks that fall due within that many seconds of Robolectric's
		// simulated clock.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
