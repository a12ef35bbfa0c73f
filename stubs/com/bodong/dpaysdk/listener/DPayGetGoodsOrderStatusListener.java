/* Stand-in for the DPay SDK (a sign-in and billing service, not rebuilt): only what dj calls. */
package com.bodong.dpaysdk.listener;

import com.bodong.dpaysdk.DPayResultCode;
import com.bodong.dpaysdk.entity.DPayGoodsOrder;

public interface DPayGetGoodsOrderStatusListener {
	void onGetGoodsOrderStatus(DPayResultCode resultCode, DPayGoodsOrder goodsOrder);
}
