/*
 * Static helpers for sharing a link through the OnekeyShare panel. showShareSDKImg fills the panel
 * and adds a custom button that copies the shared link. It needs drawableToBitmap to turn the
 * button icon into a bitmap, and clipboardContent to copy the link and confirm with a toast.
 */
package com.valderix.plugin.shop.common;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.valderix.plugin.shop.R;

public class UIHelper {

	/**
	 * 显示分享
	 * 
	 * @param context
	 * @param title
	 * @param content
	 * @param imgurl
	 * @param weburl
	 */
	public static void showShareSDKImg(final Activity context, String title, String content, final String imgurl, final String weburl,
			OnekeyShare.ShareCompletedCallback callback) {

		final OnekeyShare oks = new OnekeyShare();
		oks.setText(content);
		oks.setTitle(title);
		// The same address is used as the title link and as the shared page.
		oks.setTitleUrl(weburl);
		oks.setUrl(weburl);
		oks.setImageUrl(imgurl);
		oks.setSilent(false);
		oks.setShareCompletedCallback(callback);
		try {
			// If the icon cannot be turned into a bitmap, the error is caught and the panel still
			// opens without the copy button. A drawable with no intrinsic size (-1) makes
			// createBitmap throw, and that is caught here too.
			final Bitmap bmp = drawableToBitmap(context.getResources().getDrawable(R.drawable.sns_icon));
			oks.setCustomerLogo(bmp, bmp, "复制连接", new View.OnClickListener() {
				public void onClick(View v) {
					clipboardContent(context, weburl);
				}
			});
		} catch (OutOfMemoryError e) {

		} catch (Exception e) {
		}
		oks.show(context);
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Opaque drawables use RGB_565, which has no alpha and needs half the memory per pixel;
		// any other opacity keeps ARGB_8888 so transparency survives.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public static void clipboardContent(Activity mActivity, String content) {
		ClipboardManager cm = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		// This is the android.content ClipboardManager, which takes plain text through setText.
		cm.setText(content);
		Toast.makeText(mActivity, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
	}
}
