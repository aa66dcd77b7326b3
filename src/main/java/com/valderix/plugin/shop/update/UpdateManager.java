/*
 * Checks the server for a newer app version and offers to download it. checkAppUpdate fetches the
 * version JSON; when VersionId exceeds the installed versionCode, a dialog shows VersionCode, and
 * accepting it queues the host-prefixed DownloadUrl with the DownloadManager. isShowMsg only
 * decides whether the up-to-date and failure toasts appear.
 */
package com.valderix.plugin.shop.update;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valderix.plugin.shop.AppContext;
import com.valderix.plugin.shop.api.ApiHttpClient;
import com.valderix.plugin.shop.api.OperationResponseHandler;
import com.valderix.plugin.shop.bean.AppInfo;

/**
 * 检查新版本并下载
 */
public class UpdateManager {
	private Context mContext;

	private UpdateManager(Context context) {
		mContext = context;
	}

	/**
	 * Returns a new instance on every call, so nothing carries over between checks.
	 */
	public static UpdateManager getUpdateManager(Context context) {
		return new UpdateManager(context);
	}

	/**
	 * @param isShowMsg 没有新版本或检查失败时是否提示
	 */
	public void checkAppUpdate(final boolean isShowMsg) {
		ApiHttpClient.get("/API/GetAppVersion.ashx?type=1", new OperationResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content, Object[] obj) throws Exception {
				AppInfo appInfo = JSON.parseObject(content, AppInfo.class);
				int versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
				// Compares numbers, not strings: VersionId "2" beats versionCode 1. A non-numeric
				// VersionId throws NumberFormatException, which the base handler turns into
				// onFailure.
				if (Integer.parseInt(appInfo.VersionId) > versionCode) {
					showNoticeDialog(appInfo);
				} else if (isShowMsg) {
					Toast.makeText(mContext, "已是最新版本", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, String errorMessage, Object[] obj) {
				if (isShowMsg) {
					Toast.makeText(mContext, "检查更新失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * The negative button has no listener, so dismissing queues no download.
	 */
	private void showNoticeDialog(final AppInfo appInfo) {
		new AlertDialog.Builder(mContext).setMessage("发现新版本 " + appInfo.VersionCode)
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downloadApk(ApiHttpClient.getAbsoluteApiUrl(appInfo.DownloadUrl));
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void downloadApk(String apkUrl) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(apkUrl));
		// The download notification stays visible after the download completes.
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		AppContext.getDownloadManager(mContext).enqueue(request);
	}
}
