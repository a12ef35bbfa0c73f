/* Stand-in for the DPay SDK (a sign-in and billing service, not rebuilt): only what dj calls. */
package com.bodong.dpaysdk;

public enum DPayResultCode {
	SUCCESS, USER_CANCELED, FAILED
}
