// Stand-in for Alipay's SDK (a payment service, not rebuilt here). Nothing is paid: pay answers in
// Alipay's result format with a cancelled payment (6001); only a test's own call may set another status
// or make pay throw.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static String resultStatus = "6001";
	private static RuntimeException failure;

	/**
	 * The activity is ignored here; Alipay's PayTask shows its payment page from it.
	 */
	public PayTask(Activity activity) {
	}

	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	public static void setFailure(RuntimeException e) {
		failure = e;
	}

	public String pay(String orderInfo) {
		if (failure != null)
			throw failure;
		return "resultStatus={" + resultStatus + "};memo={};result={}";
	}
}
