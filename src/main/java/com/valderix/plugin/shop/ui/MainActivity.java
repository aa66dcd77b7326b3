/*
 * Main screen that hosts one BaseWebFragment showing the shop page and links the page to native
 * features. The fragment's listener sends payment JSON to the inherited WeChat and Alipay methods,
 * share JSON to UIHelper, shake events to BeepManager, and login requests to authorize. Results
 * flow back the other way: Alipay results, ShareSDK share callbacks and login callbacks are each
 * turned into numeric codes and passed into the fragment. onCreate must run before anything else,
 * because it creates the fragment and starts ShareSDK, and every callback depends on both.
 */
package com.valderix.plugin.shop.ui;

import android.os.Bundle;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.fastjson.JSON;
import com.valderix.plugin.shop.AppManager;
import com.valderix.plugin.shop.R;
import com.valderix.plugin.shop.base.BaseWebFragment;
import com.valderix.plugin.shop.bean.ShareModel;
import com.valderix.plugin.shop.common.BeepManager;
import com.valderix.plugin.shop.common.UIHelper;
import com.valderix.plugin.shop.update.UpdateManager;

import java.util.HashMap;

/**
 * 主界面使用 
 * 
 */
public class MainActivity extends BasePayActivity implements OnekeyShare.ShareCompletedCallback, PlatformActionListener {
	private BeepManager beepManager;
	BaseWebFragment fragment;
	/**
	 * These are internal codes that onAppOtherLogin translates into the codes the fragment
	 * expects.
	 */
	private static final int MSG_AUTH_CANCEL = 2;
	private static final int MSG_AUTH_ERROR = 3;
	private static final int MSG_AUTH_COMPLETE = 4;
	private static final int MSG_AUTH_LOGIN_FAIL = 5;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_main);
		ShareSDK.initSDK(this);

		AppManager.getAppManager().addActivity(this);
		// The fragment field is assigned here and then read by every result path below.
		fragment = BaseWebFragment.newInstance("http://shop.example:8011/wapMall/Index.aspx?isApp=2");
		fragment.setOnGoPayListener(new BaseWebFragment.OnGoPayListener() {

			@Override
			public void OnGoPay(String appPayJson) {
				payWeiPayInfo(appPayJson);
			}

			@Override
			public void goAlipayPay(String appPayJson) {
				payAliPayInfo(appPayJson);
			}

			@Override
			public void share(String shareJson) {
				try {
					ShareModel shareModel = JSON.parseObject(shareJson, ShareModel.class);
					// MainActivity itself is the share callback, so the result comes back through
					// onCompleted. Malformed share JSON is dropped and no panel appears.
					UIHelper.showShareSDKImg(MainActivity.this, shareModel.title, shareModel.content, shareModel.imgurl, shareModel.weburl, MainActivity.this);
				} catch (Exception e) {
				}
			}

			@Override
			public void getShakeAudio() {
				beepManager.playBeepSoundAndVibrate();
			}

			@Override
			public void OtherLogin(int LoginType) {
				authorize(LoginType);
			}

			@Override
			public void getShakeAudio_End() {
				beepManager.playBeepSoundEnd();
			}
		});
		// The fragment is placed into the R.id.main container of the layout set above.
		getSupportFragmentManager().beginTransaction().add(R.id.main, fragment).commit();
		UpdateManager.getUpdateManager(this).checkAppUpdate(false);
		beepManager = new BeepManager(this);

	}

	/**
	 * 执行授权
	 * 
	 * @param LoginType
	 */
	private void authorize(int LoginType) {
		String platName = QQ.NAME;
		// Type 1 picks Sina Weibo and 22 picks WeChat. Type 24 and any unknown value fall back to
		// QQ.
		switch (LoginType) {
		case 1:
			platName = SinaWeibo.NAME;
			break;
		case 22:
			platName = Wechat.NAME;
			break;
		case 24:
			platName = QQ.NAME;
			break;
		default:
			platName = QQ.NAME;
			break;
		}
		Platform plat = ShareSDK.getPlatform(platName);
		// Removing an account that is still valid forces a fresh authorization rather than reusing
		// the stored login.
		if (plat.isValid()) {
			plat.removeAccount();
		}
		ShareSDK.removeCookieOnAuthorize(true);
		plat.setPlatformActionListener(this);
		// This asks for the signed-in user's details, so success arrives in onComplete with
		// ACTION_USER_INFOR.
		plat.showUser(null);
	}

	public void onAppPayReturn(String result) {
		if (fragment != null)
			fragment.onAppPayReturn(result);
	}

	@Override
	public void onBackPressed() {
		if (fragment != null)
			fragment.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The SDK is stopped after super.onDestroy, and the activity is then removed from
		// AppManager's list.
		ShareSDK.stopSDK(this);
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	void resultPayAliPay(String result) {
		onAppPayReturn(result);
	}

	@Override
	public void onCompleted(int action, Platform platform) {
		// Platform names become the page's type codes; 1, 22 and 24 match the codes that authorize
		// accepts. An unlisted platform stays -1.
		int vType = -1;
		if (TextUtils.equals(SinaWeibo.NAME, platform.getName()))
			vType = 1;
		else if (TextUtils.equals(QQ.NAME, platform.getName()))
			vType = 24;
		else if (TextUtils.equals(QZone.NAME, platform.getName()))
			vType = 6;
		else if (TextUtils.equals(Wechat.NAME, platform.getName()))
			vType = 22;
		else if (TextUtils.equals(WechatMoments.NAME, platform.getName()))
			vType = 23;
		else if (TextUtils.equals(WechatFavorite.NAME, platform.getName()))
			vType = 37;

		// 1: 分享成功, 2: 分享失败, 3: 分享取消
		switch (action) {
		// Actions 1, 2 and 3 send "ok", "fail" and "cancel"; any other action sends nothing.
		case 1:
			if (fragment != null)
				fragment.onAppShareReturn("ok", vType);
			break;
		case 2:
			if (fragment != null)
				fragment.onAppShareReturn("fail", vType);
			break;
		case 3:
			if (fragment != null)
				fragment.onAppShareReturn("cancel", vType);
			break;
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Only a cancelled user-info request counts as a cancel; a cancel on any other action is
		// reported as a login failure.
		if (action == Platform.ACTION_USER_INFOR) {
			onAppOtherLogin(MSG_AUTH_CANCEL, "", "", "", "", "");
		} else {
			onAppOtherLogin(MSG_AUTH_LOGIN_FAIL, "", "", "", "", "");
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// On success the profile comes from the platform's stored record, and the platform name is
		// passed in the LoginType slot.
		if (action == Platform.ACTION_USER_INFOR) {
			PlatformDb platDb = platform.getDb();
			String userId = platDb.getUserId();
			String userGender = platDb.getUserGender();
			String userIcon = platDb.getUserIcon();
			String userName = platDb.getUserName();
			String platformName = platDb.getPlatformNname();
			onAppOtherLogin(MSG_AUTH_COMPLETE, userId, platformName, userGender, userName, userIcon);
		} else
			onAppOtherLogin(MSG_AUTH_LOGIN_FAIL, "", "", "", "", "");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			onAppOtherLogin(MSG_AUTH_ERROR, "", "", "", "", "");
		} else
			onAppOtherLogin(MSG_AUTH_LOGIN_FAIL, "", "", "", "", "");
	}

	private void onAppOtherLogin(final int result, final String userId, final String LoginType, final String userGender, final String userName, final String userIcon) {
		// Platform callbacks may arrive off the main thread, so the fragment is only called from
		// the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (result) {
				// Cancel sends 2 and success sends 1. Both error and login failure send 0, so the
				// page cannot tell them apart.
				case MSG_AUTH_CANCEL:
					fragment.onAppOtherLogin(2, userId, LoginType, userGender, userName, userIcon);
					break;
				case MSG_AUTH_ERROR:
					fragment.onAppOtherLogin(0,userId, LoginType, userGender, userName, userIcon);
					break;
				case MSG_AUTH_COMPLETE:
					fragment.onAppOtherLogin(1,userId, LoginType, userGender, userName, userIcon);
					break;
				case MSG_AUTH_LOGIN_FAIL:
					fragment.onAppOtherLogin(0,userId, LoginType, userGender, userName, userIcon);
					break;
				}
			}
		});

	}
}
