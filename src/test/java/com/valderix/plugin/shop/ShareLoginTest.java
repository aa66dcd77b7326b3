/*
 * Checks the page's share sheet and third-party sign-in. share parses the page's JSON and opens a
 * list dialog whose last item copies the web URL; every other item names a platform, and each
 * outcome returns through javascript:AppShareReturn with that platform's number. Sign-in results
 * return through javascript:LoginOtherOK.
 */
package com.valderix.plugin.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.widget.Adapter;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

import com.valderix.plugin.shop.base.BaseWebFragment;
import com.valderix.plugin.shop.ui.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class ShareLoginTest extends ShopTestCase {
	private static final String WEB_URL = "http://shop.example:8011/wapMall/Goods.aspx?id=7";
	private static final String SHARE = "{\"title\":\"好物\",\"content\":\"快来看看\",\"imgurl\":\"http://shop.example:8011/g7.png\","
			+ "\"weburl\":\"" + WEB_URL + "\"}";

	@Test
	public void shareSheetCopiesLinkAndAnswersPage() {
		MainActivity main = startMain();
		BaseWebFragment.JSWebApp webApp = (BaseWebFragment.JSWebApp) page(main, "WebApp");
		webApp.share(SHARE);
		AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
		Adapter items = sheet.getListView().getAdapter();
		// The copy item is last, so its index equals the number of platform items.
		int copy = items.getCount() - 1;
		assertEquals("复制连接", items.getItem(copy));
		shadowOf(sheet).clickOnItem(copy);
		assertEquals(WEB_URL, main.getSystemService(ClipboardManager.class).getText().toString());
		assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

		// Platform names as the sheet lists them, mapped to the number each one reports to the
		// page.
		Map<Object, Integer> types = new HashMap<Object, Integer>();
		types.put("SinaWeibo", 1);
		types.put("QQ", 24);
		types.put("QZone", 6);
		types.put("Wechat", 22);
		types.put("WechatMoments", 23);
		types.put("WechatFavorite", 37);
		// Six platform items come before the copy item.
		assertEquals(types.size(), copy);
		for (int i = 0; i < copy; i++) {
			webApp.share(SHARE);
			sheet = ShadowAlertDialog.getLatestAlertDialog();
			Object platform = sheet.getListView().getAdapter().getItem(i);
			shadowOf(sheet).clickOnItem(i);
			// Here each share attempt reports fail with its platform's number.
			assertEquals("javascript:AppShareReturn('fail','" + types.get(platform) + "')", lastUrl(main));
		}
		// The first onCompleted argument picks the outcome: 1 gives ok, 3 gives cancel.
		main.onCompleted(1, ShareSDK.getPlatform(QQ.NAME));
		assertEquals("javascript:AppShareReturn('ok','24')", lastUrl(main));
		main.onCompleted(3, ShareSDK.getPlatform(QZone.NAME));
		assertEquals("javascript:AppShareReturn('cancel','6')", lastUrl(main));

		ShadowAlertDialog.reset();
		// Non-JSON input opens no sheet.
		webApp.share("not json");
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void signInAnswersPage() {
		MainActivity main = startMain();
		((BaseWebFragment.JSWebApp) page(main, "WebApp")).OtherLogin(22);
		// OtherLogin alone only loads the status-0 call with empty fields; user data arrives later
		// through onComplete.
		assertEquals("javascript:LoginOtherOK('0','','','','','','')", lastUrl(main));

		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechat.getDb().put("userID", "u7");
		wechat.getDb().put("gender", "m");
		wechat.getDb().put("nickname", "小明");
		wechat.getDb().put("icon", "http://shop.example:8011/u7.png");
		// Fields come from the platform's database in the order userID, platform name, gender,
		// nickname, icon, then an empty last field.
		main.onComplete(wechat, Platform.ACTION_USER_INFOR, new HashMap<String, Object>());
		assertEquals("javascript:LoginOtherOK('1','u7','Wechat','m','小明','http://shop.example:8011/u7.png','')", lastUrl(main));
		main.onCancel(wechat, Platform.ACTION_USER_INFOR);
		// Cancel reports status 2 with every field empty.
		assertEquals("javascript:LoginOtherOK('2','','','','','','')", lastUrl(main));
	}
}
