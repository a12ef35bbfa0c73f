/*
 * Checks the static login, charge, install and feedback calls against DPayManager under
 * Robolectric. Each test builds a fresh activity, but the dpay.user property and DPayManager's
 * fields are static and outlive a test. For that reason setUp clears the property and tearDown
 * puts rechargeStatus back to its default of 2, and a new test that changes either must leave them
 * restored the same way.
 */
package com.brarelor.bbtka.dj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bodong.dpaysdk.DPayManager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;

// Launches dj as Android does and calls it as the native game does.
@RunWith(RobolectricTestRunner.class)
public class DjTest {
	private dj activity;

	@Before
	public void setUp() {
		System.clearProperty("dpay.user");
		// setup() takes the activity through create, start and resume, as a launch by Android
		// would, and get() returns that instance.
		activity = Robolectric.buildActivity(dj.class).setup().get();
	}

	@After
	public void tearDown() {
		DPayManager.rechargeStatus = 2;
	}

	@Test
	public void launchSetsInstanceAndInflatesMenu() {
		assertSame(activity, dj.getInstance());
		Menu menu = new RoboMenu(activity);
		assertTrue(activity.onCreateOptionsMenu(menu));
		// A true result is expected even for an empty menu, and Android shows the options menu
		// only when this returns true.
		assertEquals(0, menu.size());
	}

	@Test
	public void loginFailsWithoutAccountAndTakesTheSdkAccount() {
		// dpay.user was cleared in setUp, so every DPayManager sign-in finds no account, and 2 is
		// the expected no-account status.
		dj.logoff();
		dj.runSdkLogin();
		assertEquals(2, dj.getLoginStatus());

		System.setProperty("dpay.user", "alice");
		dj.runSdkLogin();
		// 20 is the status expected once DPayManager reports a signed-in user.
		assertEquals(20, dj.getLoginStatus());
		assertEquals("alice", dj.getChannelAccount());
		// The uid is compared with the decimal string of DPayManager's id, which is the account
		// name's hashCode read as unsigned; for example, a hash of -1 gives 4294967295.
		assertEquals(String.valueOf(DPayManager.getUserId()), dj.getChannelUid());
		assertEquals(DPayManager.getSessionId(), dj.getChannelToken());
	}

	@Test
	public void switchAccountTakesTheNewAccount() {
		System.setProperty("dpay.user", "alice");
		dj.runSdkLogin();
		String token = dj.getChannelToken();
		System.setProperty("dpay.user", "bob");
		// logoff is expected to pick up bob, the account now set. Every DPayManager sign-in makes
		// a new random UUID session id, which is why the token is expected to change.
		dj.logoff();
		assertEquals("bob", dj.getChannelAccount());
		assertNotEquals(token, dj.getChannelToken());
	}

	@Test
	public void rechargeReportsUnpaidPaidAndQueriedOrders() {
		dj.setChargePara(1, "s1", 2, "hero", 0, 1, 6, "p1", "gems", "60 gems", "extra");
		dj.runSdkCharge();
		// DPayManager copies rechargeStatus into each order it hands back. Its default of 2 is
		// expected to read back as 0, status 1 as 1 and status 0 as 2, so the two sides number
		// their states differently.
		assertEquals(0, dj.getChargeStatus());
		DPayManager.rechargeStatus = 1;
		dj.runSdkCharge();
		assertEquals(1, dj.getChargeStatus());
		DPayManager.rechargeStatus = 0;
		dj.runSdkCharge();
		assertEquals(2, dj.getChargeStatus());
	}

	@Test
	public void queryOfUnknownOrderFails() {
		DPayManager.rechargeStatus = 1;
		// The charge is paid first, so the failing query has to move the status from 1 back to 0.
		// DPayManager answers FAILED for any id it did not issue itself.
		dj.runSdkCharge();
		dj.queryOrder("never-issued");
		assertEquals(0, dj.getChargeStatus());
	}

	@Test
	public void installApkStartsTheInstallerOnTheFile() {
		String dir = dj.initApkDir();
		// The APK folder is expected to be the hidden .dir folder next to files in the app's data
		// directory, and the next check requires that it exists on disk.
		assertEquals(activity.getFilesDir().getParent() + "/.dir", dir);
		assertTrue(new File(dir).isDirectory());
		dj.installApk(dir + "/v2.apk");
		// Robolectric records started activities instead of running them, so the intent can be
		// read back and checked.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(new File(dir, "v2.apk")), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
	}

	@Test
	public void feedbackShowsTheSetPage() {
		dj.setFeedbackUrl("http://localhost/feedback");
		dj.runFeedback();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, started.requestCode);
		assertEquals(FeedbackActivity.class.getName(), started.intent.getComponent().getClassName());
		// The recorded intent is never run, so the page is built from it here to see what it
		// loads.
		FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class, started.intent).setup().get();
		// The WebView is the content frame's first child because FeedbackActivity passes it to
		// setContentView.
		WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://localhost/feedback", shadowOf(webView).getLastLoadedUrl());
		// Followed links stay in this WebView only when a client is set; without one, Android
		// hands them to another app.
		assertNotNull(shadowOf(webView).getWebViewClient());
	}
}
