// Stand-in for Alipay's SDK (a payment service, not rebuilt here). Nothing is paid: pay answers in
// Alipay's result format with a cancelled payment (6001); only a test's own call may set another status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static String resultStatus = "6001";

	public PayTask(Activity activity) {
	}

	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	public String pay(String orderInfo) {
		return "resultStatus={" + resultStatus + "};memo={};result={}";
	}
}
