/* Stand-in for the DPay SDK (a sign-in and billing service, not rebuilt): only what dj calls. */
package com.bodong.dpaysdk.listener;

public interface DPaySDKExitListener {
	void onExit();
}
