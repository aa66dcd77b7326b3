/*
 * Base activity for pages that pay through WeChat or Alipay. onCreate sets up the WeChat API
 * object that payWeiPayInfo later uses to send a payment request. payAliPayInfo runs the Alipay
 * call on a worker thread and hands the result back to the main thread. There the status code is
 * turned into a call to the abstract resultPayAliPay, which subclasses implement to receive "ok",
 * "cancel" or a failure text.
 */
package com.valderix.plugin.shop.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.pay.demo.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valderix.plugin.shop.AppContext;
import com.valderix.plugin.shop.bean.WxPaySign;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 微信支付与支付宝支付的基类
 * 
 */
public abstract class BasePayActivity extends FragmentActivity {
	protected AppContext ac;
	private IWXAPI msgApi;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The cast assumes the application object is an AppContext; any other type throws
		// ClassCastException here.
		ac = (AppContext) getApplication();
		msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	abstract void resultPayAliPay(String result);

	protected void payWeiPayInfo(String appPayJson) {
		try {
			// Each request field is copied from the server-supplied JSON, and the sign is taken as
			// given, not computed here. A parse error or a missing field ends in the catch below,
			// and then no request is sent.
			final WxPaySign mWxPaySign = JSON.parseObject(appPayJson, WxPaySign.class);
			PayReq req = new PayReq();
			req.appId = mWxPaySign.appid;
			req.partnerId = mWxPaySign.partnerid;
			req.prepayId = mWxPaySign.prepayid;
			req.packageValue = mWxPaySign.packageValue;
			req.nonceStr = mWxPaySign.noncestr;
			req.timeStamp = mWxPaySign.timestamp;

			List<NameValuePair> signParams = new LinkedList<NameValuePair>();
			signParams.add(new BasicNameValuePair("appid", req.appId));
			signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
			signParams.add(new BasicNameValuePair("package", req.packageValue));
			signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
			signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
			signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

			req.sign = mWxPaySign.sign;
			msgApi.sendReq(req);
		} catch (Exception e) {
		}
	}

	protected void payAliPayInfo(final String payInfo) {
		// The handler is bound to the main looper, so the toasts and resultPayAliPay always run on
		// the UI thread, whichever thread posts the message.
		final Handler mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				try {
					switch (msg.what) {
					// what 1 carries the raw Alipay result string; -1 carries the error text set
					// by the worker thread.
					case 1:
						PayResult payResult = new PayResult((String) msg.obj);
						String resultStatus = payResult.getResultStatus();
						// Status 9000 reports "ok" and 6001 reports "cancel". Status 8000 only
						// shows the "being confirmed" toast and does not call resultPayAliPay at
						// all. Any other status, such as 4000, reports the failure text.
						if (TextUtils.equals(resultStatus, "9000")) {
							resultPayAliPay("ok");
						} else if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(BasePayActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
						} else if (TextUtils.equals(resultStatus, "6001")) {
							Toast.makeText(BasePayActivity.this, "用户取消", Toast.LENGTH_SHORT).show();
							resultPayAliPay("cancel");
						} else {
							resultPayAliPay("支付失败");
							// 其他值就可以判断为支付失败,可以是用户操作中断支付,也可以是系统返回的错误
							Toast.makeText(BasePayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
						}
						break;
					case -1:
						Toast.makeText(BasePayActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
						resultPayAliPay("支付失败");
						break;
					}
				} catch (Exception e) {

				}
			}
		};
		// PayTask.pay blocks until the Alipay flow returns, so it runs here, off the main thread.
		Thread payThread = new Thread() {
			public void run() {
				Message msg = new Message();
				try {
					// 构造PayTask 对象
					PayTask alipay = new PayTask(BasePayActivity.this);
					// 调用支付接口
					String result = alipay.pay(payInfo);
					msg.what = 1;
					msg.obj = result;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					msg.what = -1;
					msg.obj = "支付宝异常，请联系支付宝客服";
					mHandler.sendMessage(msg);
				}
			}
		};
		payThread.start();
	}

}
