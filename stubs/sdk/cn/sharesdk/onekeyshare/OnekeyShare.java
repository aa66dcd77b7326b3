// Stand-in for ShareSDK's one-key share sheet (a share service, not rebuilt here): show lists the
// platforms and the custom item in a plain dialog. No share service is here: the content goes nowhere,
// and picking a platform reports the share to the callback as failed (2).
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OnekeyShare {
	private static final String[] PLATFORMS = { SinaWeibo.NAME, QQ.NAME, QZone.NAME, Wechat.NAME, WechatMoments.NAME,
			WechatFavorite.NAME };
	private String title;
	private ShareCompletedCallback callback;
	private Bitmap customerLogo;
	private String customerLabel;
	private View.OnClickListener customerListener;

	public interface ShareCompletedCallback {
		void onCompleted(int action, Platform platform);
	}

	public void setText(String text) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setUrl(String url) {
	}

	public void setImageUrl(String imageUrl) {
	}

	/**
	 * The silent flag is ignored in this stub, while ShareSDK's sheet uses it to share without
	 * showing the editing page.
	 */
	public void setSilent(boolean silent) {
	}

	public void setShareCompletedCallback(ShareCompletedCallback callback) {
		this.callback = callback;
	}

	public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label, View.OnClickListener listener) {
		customerLogo = enableLogo;
		customerLabel = label;
		customerListener = listener;
	}

	public void show(final Context context) {
		List<String> items = new ArrayList<String>(Arrays.asList(PLATFORMS));
		if (customerLabel != null) {
			items.add(customerLabel);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item,
				android.R.id.text1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				Drawable logo = position == PLATFORMS.length ? new BitmapDrawable(context.getResources(), customerLogo) : null;
				view.setCompoundDrawablesWithIntrinsicBounds(logo, null, null, null);
				return view;
			}
		};
		new AlertDialog.Builder(context).setTitle(title).setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which < PLATFORMS.length) {
					callback.onCompleted(2, ShareSDK.getPlatform(PLATFORMS[which]));
				} else {
					customerListener.onClick(null);
				}
			}
		}).show();
	}
}
