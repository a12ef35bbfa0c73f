/*
 * Calls login, charge and the APK-folder lookup once, in that order, and prints each result to be
 * read by hand, asserting nothing. DPayManager signs in only when dpay.user is set, as in the
 * command above, and its charges come back unpaid unless rechargeStatus is changed.
 */
package com.brarelor.bbtka.dj;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// The start: Android launches dj, then the native game calls it.
// mvn -B test -Dtest=DjExample -Ddpay.user=alice
@RunWith(RobolectricTestRunner.class)
public class DjExample {
	@Test
	public void run() {
		ActivityController<dj> controller = Robolectric.buildActivity(dj.class).setup();
		dj.runSdkLogin();
		System.out.println("login " + dj.getLoginStatus() + ", uid " + dj.getChannelUid()
				+ ", account " + dj.getChannelAccount() + ", token " + dj.getChannelToken());
		dj.setChargePara(1, "server 1", 7, "hero", 1, 60, 6, "gems60", "60 gems", "60 gems", "extra");
		dj.runSdkCharge();
		System.out.println("charge " + dj.getChargeStatus());
		System.out.println("apk dir " + dj.initApkDir());
		controller.destroy();
	}
}
