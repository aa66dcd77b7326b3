/*
 * Checks the update flow: with the default data, MainActivity's own check shows a dialog, and only
 * its positive button queues a download of the full APK URL. With an equal version or no server,
 * an explicit check shows just its toast.
 */
package com.valderix.plugin.shop;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;

import com.valderix.plugin.shop.ui.MainActivity;
import com.valderix.plugin.shop.update.UpdateManager;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

public class UpdateTest extends ShopTestCase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Resets the latest-dialog record first, so an earlier dialog cannot satisfy the wait.
	 */
	private static AlertDialog awaitUpdateDialog() throws Exception {
		ShadowAlertDialog.reset();
		startMain();
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog() != null;
			}
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void newerVersionOffersDownload() throws Exception {
		startServer(new File("stubs/shop"));
		ShadowDownloadManager downloads = shadowOf(AppContext.getDownloadManager(RuntimeEnvironment.getApplication()));
		AlertDialog dialog = awaitUpdateDialog();
		// 1.1 is the VersionCode served in the default data, shown in the message.
		assertEquals("发现新版本 1.1", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(getMainLooper()).idle();
		// The negative button leaves the download queue empty.
		assertEquals(0, downloads.getRequestCount());

		awaitUpdateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertEquals(1, downloads.getRequestCount());
		DownloadManager.Request request = downloads.getRequest(0);
		// The relative DownloadUrl /apk/shop.apk is prefixed with the host.
		assertEquals("http://shop.example:8011/apk/shop.apk", shadowOf(request).getUri().toString());
		assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED, shadowOf(request).getNotificationVisibility());
	}

	@Test
	public void sameVersionOrServerDownShowsNoDialog() throws Exception {
		File data = folder.newFolder();
		// VersionId 1 equals the installed versionCode, so there is no dialog, only the up-to-date
		// toast when asked.
		Files.write(new File(data, "GetAppVersion.json").toPath(),
				"{\"AppType\":\"Android\",\"VersionCode\":\"1.0\",\"VersionId\":\"1\",\"DownloadUrl\":\"/apk/shop.apk\"}".getBytes("UTF-8"));
		startServer(data);
		checkAgainWithMessage(startMain(), "已是最新版本");
		// With the server stopped, the request fails and the failure toast shows.
		stopServer();
		checkAgainWithMessage(startMain(), "检查更新失败");
	}

	// MainActivity's own check shows nothing; the second check, asked to tell, shows only its toast
	private static void checkAgainWithMessage(MainActivity main, String message) throws Exception {
		// Clears toasts from MainActivity's start so the count covers only this check.
		ShadowToast.reset();
		UpdateManager.getUpdateManager(main).checkAppUpdate(true);
		await(toast(message));
		// One more idle so a late toast or dialog would still be counted.
		shadowOf(getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
