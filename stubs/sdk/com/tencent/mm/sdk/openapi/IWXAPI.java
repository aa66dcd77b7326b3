// Stand-in for WeChat's SDK (a payment service, not rebuilt here): the API that hands requests to WeChat.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelpay.PayReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	/**
	 * This takes only a PayReq here; WeChat's sendReq takes any BaseReq.
	 */
	boolean sendReq(PayReq req);
}
