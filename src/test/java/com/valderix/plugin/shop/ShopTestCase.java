/*
 * Base for the Robolectric tests: it can run the local shop server on port 8011, where the app's
 * fixed host points, and stops it after each test. It also offers helpers to wait for asynchronous
 * work, follow started activities, open MainActivity, and reach its WebView, page objects and last
 * loaded URL.
 */
package com.valderix.plugin.shop;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.valderix.plugin.shop.ui.MainActivity;

import java.io.File;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {
	private ShopServer server;

	protected void startServer(File dataDir) throws Exception {
		server = new ShopServer(8011, dataDir);
		server.start();
	}

	@After
	public void stopServer() {
		// Null when the test started no server or already stopped it, so a second call does
		// nothing.
		if (server != null) {
			server.stop();
			server = null;
		}
	}

	/** Idles the main looper while the app's threads work, until the condition holds. */
	protected static void await(Callable<Boolean> condition) throws Exception {
		// At most 600 rounds of idling plus a 25 ms sleep, about 15 seconds, before the final
		// assertion fails.
		for (int i = 0; i < 600 && !condition.call(); i++) {
			shadowOf(getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertTrue(condition.call());
	}

	protected static Callable<Boolean> started(final Activity from) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// peek leaves the intent in place, so a later getNextStartedActivity still sees
				// it.
				return shadowOf(from).peekNextStartedActivity() != null;
			}
		};
	}

	protected static Callable<Boolean> toast(final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		};
	}

	/** Builds the activity that the given one started, as Android would. */
	protected static Activity follow(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		return launch(intent);
	}

	protected static Activity launch(Intent intent) throws Exception {
		// Robolectric needs the class, so the intent's component name is resolved by reflection.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static MainActivity startMain() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs what setup left queued on the main looper before the test inspects the activity.
		shadowOf(getMainLooper()).idle();
		return activity;
	}

	protected static WebView webView(Activity activity) {
		return (WebView) activity.findViewById(R.id.webView);
	}

	/** The object that the page reaches under the given name. */
	protected static Object page(Activity activity, String name) {
		return shadowOf(webView(activity)).getJavascriptInterface(name);
	}

	protected static String lastUrl(Activity activity) {
		return shadowOf(webView(activity)).getLastLoadedUrl();
	}
}
