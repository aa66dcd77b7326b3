/*
 * Checks MainActivity's web shell: the start URL, the top progress bar, which links stay in the
 * WebView, back navigation, the version JSON and shake feedback exposed to the page, and the file
 * chooser passing a pick to the page. Page-facing objects are reached by the names the WebView
 * registers them under.
 */
package com.valderix.plugin.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Vibrator;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.valderix.plugin.shop.base.BaseWebFragment;
import com.valderix.plugin.shop.common.BeepManager;
import com.valderix.plugin.shop.ui.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowSoundPool;

public class MainScreenTest extends ShopTestCase {

	@Test
	public void shopPageWithProgressAndBack() {
		MainActivity main = startMain();
		WebView webView = webView(main);
		assertEquals("http://shop.example:8011/wapMall/Index.aspx?isApp=2", lastUrl(main));
		ProgressBar progress = (ProgressBar) main.findViewById(R.id.top_progress);
		WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
		// Progress below 100 shows the bar with that value; 100 hides it.
		chrome.onProgressChanged(webView, 40);
		assertEquals(View.VISIBLE, progress.getVisibility());
		assertEquals(40, progress.getProgress());
		chrome.onProgressChanged(webView, 100);
		assertEquals(View.GONE, progress.getVisibility());
		WebViewClient client = shadowOf(webView).getWebViewClient();
		// Links on the shop host load inside the WebView and return false; others return true and
		// start another activity carrying the URL as data.
		assertFalse(client.shouldOverrideUrlLoading(webView, "http://shop.example:8011/wapMall/Cart.aspx"));
		assertTrue(client.shouldOverrideUrlLoading(webView, "http://other.example/pay.html"));
		assertEquals(Uri.parse("http://other.example/pay.html"), shadowOf(main).getNextStartedActivity().getData());

		// Back walks the WebView's history while it can go back, and finishes the activity only
		// when it cannot.
		shadowOf(webView).setCanGoBack(true);
		main.onBackPressed();
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertFalse(main.isFinishing());
		shadowOf(webView).setCanGoBack(false);
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void pageGetsAppVersion() {
		BaseWebFragment.JSWebApp webApp = (BaseWebFragment.JSWebApp) page(startMain(), "WebApp");
		// The page receives the app's version as one JSON string.
		assertEquals("{\"AppType\":\"Android\",\"VersionCode\":\"1.0\",\"VersionId\":\"1\"}", webApp.getVersionId());
	}

	@Test
	public void fileChooserHandsPickToPage() throws Exception {
		MainActivity main = startMain();
		WebChromeClient chrome = shadowOf(webView(main)).getWebChromeClient();
		final List<Uri> picked = new ArrayList<Uri>();
		ValueCallback<Uri> callback = new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				picked.add(value);
			}
		};
		// openFileChooser is not part of WebChromeClient's public API, so both its two-argument
		// and one-argument forms are reached by reflection.
		Method withType = chrome.getClass().getMethod("openFileChooser", ValueCallback.class, String.class);
		withType.setAccessible(true);
		withType.invoke(chrome, callback, "image/*");
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser's inner intent carries the requested MIME type.
		assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		Uri file = Uri.parse("content://media/external/images/media/7");
		// An OK result hands its data URI to the callback.
		shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));

		Method plain = chrome.getClass().getMethod("openFileChooser", ValueCallback.class);
		plain.setAccessible(true);
		plain.invoke(chrome, callback);
		chooser = shadowOf(main).getNextStartedActivity();
		assertEquals("*/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		// A canceled result still calls the callback, with null, so picked ends as [file, null].
		shadowOf(main).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList(file, null), picked);
	}

	@Test
	public void shakePlaysSoundsAndVibrates() throws Exception {
		MainActivity main = startMain();
		BaseWebFragment.JSWebApp webApp = (BaseWebFragment.JSWebApp) page(main, "WebApp");
		// beepManager and soundPool are private, so reflection digs out the SoundPool to check
		// what was played.
		Field beepManager = MainActivity.class.getDeclaredField("beepManager");
		beepManager.setAccessible(true);
		Field soundPool = BeepManager.class.getDeclaredField("soundPool");
		soundPool.setAccessible(true);
		ShadowSoundPool sounds = shadowOf((SoundPool) soundPool.get(beepManager.get(main)));

		webApp.getShakeAudio();
		assertTrue(sounds.wasResourcePlayed(R.raw.shake_sound));
		assertFalse(sounds.wasResourcePlayed(R.raw.shake_end));
		// getShakeAudio also starts the vibrator.
		assertTrue(shadowOf(main.getSystemService(Vibrator.class)).isVibrating());
		webApp.getShakeAudio_End();
		assertTrue(sounds.wasResourcePlayed(R.raw.shake_end));
	}
}
