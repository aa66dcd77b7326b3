// Stand-in for WeChat's SDK (a payment service, not rebuilt here). No WeChat is on this device:
// sendReq logs the request that it would hand to WeChat and answers false; nothing is paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	private static final String TAG = "WXAPI";

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String registeredId) {
				return appId.equals(registeredId);
			}

			@Override
			public boolean sendReq(PayReq req) {
				Log.i(TAG, "sendReq appId=" + req.appId + " partnerId=" + req.partnerId + " prepayId=" + req.prepayId
						+ " packageValue=" + req.packageValue + " nonceStr=" + req.nonceStr + " timeStamp=" + req.timeStamp
						+ " sign=" + req.sign + ": WeChat is not installed");
				return false;
			}
		};
	}
}
