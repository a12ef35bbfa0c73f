/*
 * Stand-in for the DPay SDK (a sign-in and billing service, not rebuilt): only what dj calls.
 * login signs in the account named by the system property dpay.user, or nobody when it is unset.
 * Recharges answer unpaid (status 2); rechargeStatus is set by tests alone.
 */
package com.bodong.dpaysdk;

import android.app.Activity;

import com.bodong.dpaysdk.entity.DPayGoodsOrder;
import com.bodong.dpaysdk.entity.DPayRechargeOrder;
import com.bodong.dpaysdk.listener.DPayGetGoodsOrderStatusListener;
import com.bodong.dpaysdk.listener.DPayLoginListener;
import com.bodong.dpaysdk.listener.DPayRechargeListener;
import com.bodong.dpaysdk.listener.DPaySDKExitListener;
import com.bodong.dpaysdk.listener.DPaySwitchAccountListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DPayManager {
	public static int rechargeStatus = 2;

	private static String appId;
	private static String appKey;
	private static int channelId;
	private static Activity activity;

	private static DPaySDKExitListener exitListener;
	private static DPayRechargeListener rechargeListener;
	private static DPayLoginListener loginListener;
	private static DPaySwitchAccountListener switchAccountListener;

	private static String userName;
	private static long userId;
	private static String sessionId;

	// order number -> status
	private static final Map<String, Integer> orders = new HashMap<String, Integer>();

	public static class AppDetail {
		public String getAppId() {
			return appId;
		}
	}

	public static void setAppId(String id) {
		appId = id;
	}

	public static void setAppKey(String key) {
		appKey = key;
	}

	public static void setChannelId(int id) {
		channelId = id;
	}

	public static void init(Activity a) {
		activity = a;
	}

	public static AppDetail getAppDetail() {
		return new AppDetail();
	}

	public static void setSDKExitListener(DPaySDKExitListener l) {
		exitListener = l;
	}

	public static void setRechargeListener(DPayRechargeListener l) {
		rechargeListener = l;
	}

	public static void setLoginListener(DPayLoginListener l) {
		loginListener = l;
	}

	public static void setSwitchAccountListener(DPaySwitchAccountListener l) {
		switchAccountListener = l;
	}

	public static boolean isUserLoggedIn() {
		return userName != null;
	}

	public static String getSessionId() {
		return sessionId;
	}

	public static long getUserId() {
		return userId;
	}

	public static String getUserName() {
		return userName;
	}

	private static void signIn() {
		String user = System.getProperty("dpay.user");
		boolean in = user != null && !user.isEmpty();
		userName = in ? user : null;
		userId = in ? user.hashCode() & 0xffffffffL : 0;
		sessionId = in ? UUID.randomUUID().toString() : null;
	}

	public static void login(Activity a) {
		signIn();
		if (isUserLoggedIn()) {
			if (loginListener != null) {
				loginListener.onLogin();
			}
		} else if (exitListener != null) {
			exitListener.onExit();
		}
	}

	public static void switchAccount(Activity a) {
		signIn();
		if (switchAccountListener != null) {
			switchAccountListener.onSwitchAccount();
		}
	}

	public static void startRechargeActivity(Activity a, String rechargeId, String extra, int price) {
		DPayRechargeOrder order = new DPayRechargeOrder();
		order.rechargeId = rechargeId;
		order.extra = extra;
		order.uRechargeId = UUID.randomUUID().toString();
		order.amount = price;
		order.money = price / 10f;
		order.status = rechargeStatus;
		orders.put(order.uRechargeId, order.status);
		if (rechargeListener != null) {
			rechargeListener.onRechargeSubmitted(order);
			rechargeListener.onRechargeFinished(order);
		}
	}

	public static void getGoodsOrderStatus(String orderId, DPayGetGoodsOrderStatusListener l) {
		Integer status = orders.get(orderId);
		DPayResultCode code = status == null ? DPayResultCode.FAILED
				: status == 1 ? DPayResultCode.SUCCESS : DPayResultCode.USER_CANCELED;
		l.onGetGoodsOrderStatus(code, new DPayGoodsOrder());
	}
}
