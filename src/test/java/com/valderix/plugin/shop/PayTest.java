/*
 * Checks the page's payment bridge: a WeChat payment request built from the page's JSON, and how
 * each Alipay result reaches the page by toast and by a javascript:AppPayOK call.
 */
package com.valderix.plugin.shop;

import static org.junit.Assert.assertEquals;

import com.alipay.sdk.app.PayTask;
import com.valderix.plugin.shop.base.BaseWebFragment;
import com.valderix.plugin.shop.ui.MainActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class PayTest extends ShopTestCase {

	@Test
	public void weChatPaySendsPayReq() {
		BaseWebFragment.JSWebAppPay pay = (BaseWebFragment.JSWebAppPay) page(startMain(), "WxWebAppPay");
		pay.GoPay("{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pre1\",\"packageValue\":\"Sign=WXPay\","
				+ "\"noncestr\":\"n1\",\"timestamp\":\"t1\",\"sign\":\"s1\"}");
		// With WeChat absent the request is only logged, one entry per valid call; invalid JSON
		// adds no entry.
		assertEquals(1, ShadowLog.getLogsForTag("WXAPI").size());
		assertEquals("sendReq appId=wx1 partnerId=p1 prepayId=pre1 packageValue=Sign=WXPay nonceStr=n1 timeStamp=t1"
				+ " sign=s1: WeChat is not installed", ShadowLog.getLogsForTag("WXAPI").get(0).msg);
		pay.GoPay("not json");
		assertEquals(1, ShadowLog.getLogsForTag("WXAPI").size());
	}

	@Test
	public void alipayResultReachesPage() throws Exception {
		final MainActivity main = startMain();
		BaseWebFragment.JSWebAppPay pay = (BaseWebFragment.JSWebAppPay) page(main, "WxWebAppPay");
		// Each step awaits its toast or URL because the result arrives asynchronously.
		try {
			pay.goAlipayPay("order=1");
			await(toast("用户取消"));
			assertEquals("javascript:AppPayOK('cancel')", lastUrl(main));
			// An exception from PayTask gives its own toast and the failure answer.
			PayTask.setFailure(new IllegalStateException("no network"));
			pay.goAlipayPay("order=5");
			await(toast("支付宝异常，请联系支付宝客服"));
			assertEquals("javascript:AppPayOK('支付失败')", lastUrl(main));
			PayTask.setFailure(null);
			PayTask.setResultStatus("9000");
			pay.goAlipayPay("order=2");
			await(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return "javascript:AppPayOK('ok')".equals(lastUrl(main));
				}
			});
			// Status 8000 shows a toast but loads no new URL, so the last one is still the ok from
			// order 2.
			PayTask.setResultStatus("8000");
			pay.goAlipayPay("order=3");
			await(toast("支付结果确认中"));
			assertEquals("javascript:AppPayOK('ok')", lastUrl(main));
			PayTask.setResultStatus("4000");
			pay.goAlipayPay("order=4");
			await(toast("支付失败"));
			assertEquals("javascript:AppPayOK('支付失败')", lastUrl(main));
		} finally {
			// Resets PayTask's static state even if an assertion fails, so what this test set does
			// not leak into later tests.
			PayTask.setFailure(null);
			PayTask.setResultStatus("6001");
		}
	}
}
