/*
 * Exercises start-up against the local shop server: the first-launch route through welcome, start
 * screen and guide into MainActivity, the ad countdown and its skip, the fallback when ads cannot
 * load, and the footer tab JSON. Tests that depend on the first-launch flag set it through
 * launchedBefore before building activities.
 */
package com.valderix.plugin.shop;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.valderix.plugin.shop.api.OperationResponseHandler;
import com.valderix.plugin.shop.bean.AdvImageList;
import com.valderix.plugin.shop.bean.BottomTab;
import com.valderix.plugin.shop.ui.AppStart;
import com.valderix.plugin.shop.ui.AppWelcome;
import com.valderix.plugin.shop.ui.GuidPageActivity;
import com.valderix.plugin.shop.ui.MainActivity;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchTest extends ShopTestCase {

	/**
	 * Clears all preferences, then stores the inverse: before=true writes isFirstLauchApp as
	 * false, so the guide is skipped.
	 */
	private static void launchedBefore(boolean before) {
		AppContext.getSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear()
				.putBoolean("isFirstLauchApp", !before).commit();
	}

	private static void assertMainStarted(Activity from) {
		// Consumes the next started intent, checks that it targets MainActivity, and checks that
		// the activity is finishing.
		assertEquals(MainActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		assertTrue(from.isFinishing());
	}

	private static Callable<Boolean> visible(final View view) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return view.getVisibility() == View.VISIBLE;
			}
		};
	}

	@Test
	public void firstLaunchShowsGuideOnce() throws Exception {
		launchedBefore(false);
		Activity welcome = Robolectric.buildActivity(AppWelcome.class).setup().get();
		// Before the clock moves, nothing has been started.
		assertNull(shadowOf(welcome).peekNextStartedActivity());
		// Advancing the main looper two seconds lets the welcome screen start its successor.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity start = follow(welcome);
		assertTrue(welcome.isFinishing());
		// With the flag still true, the start screen moves on to the guide.
		Activity guide = follow(start);
		assertTrue(guide instanceof GuidPageActivity);
		assertEquals(3, ((ViewPager) guide.findViewById(R.id.guide_viewpager)).getAdapter().getCount());
		Button experience = (Button) guide.findViewById(R.id.guide_start);
		assertEquals("立即体验", experience.getText().toString());
		experience.performClick();
		assertMainStarted(guide);

		// The guide's click stored the flag as false, so a new start screen now shows the ad tips
		// instead of starting another guide.
		startServer(new File("stubs/shop"));
		Activity next = Robolectric.buildActivity(AppStart.class).setup().get();
		await(visible(next.findViewById(R.id.skip_tips)));
		assertNull(shadowOf(next).getNextStartedActivity());
	}

	@Test
	public void adsCountDownThenMain() throws Exception {
		startServer(new File("stubs/shop"));
		launchedBefore(true);
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		TextView tips = (TextView) start.findViewById(R.id.skip_tips);
		await(visible(tips));
		// Runs what is already queued on the main looper, so the pager and the first tip text are
		// in place.
		shadowOf(getMainLooper()).idle();
		assertEquals(2, ((ViewPager) start.findViewById(R.id.id_viewpager)).getAdapter().getCount());
		// Countdown traced: 5 at start, 4 after one second, 0 after four more, and at that point
		// MainActivity is started.
		assertEquals("5跳过广告", tips.getText().toString());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("4跳过广告", tips.getText().toString());
		assertNull(shadowOf(start).peekNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals("0跳过广告", tips.getText().toString());
		assertMainStarted(start);

		// Second run: tapping the tips skips at once, and letting five seconds pass afterwards
		// must not start MainActivity again.
		AppStart skipped = Robolectric.buildActivity(AppStart.class).setup().get();
		tips = (TextView) skipped.findViewById(R.id.skip_tips);
		await(visible(tips));
		tips.performClick();
		assertMainStarted(skipped);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertNull(shadowOf(skipped).getNextStartedActivity());
	}

	@Test
	public void adsFailureGoesStraightToMain() throws Exception {
		// No server runs in this test, so the ad request fails and the start screen goes straight
		// to MainActivity.
		launchedBefore(true);
		AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
		await(started(start));
		assertMainStarted(start);

		// Array cell lets the anonymous handler report back; an HTML body fed to onSuccess makes
		// parsing fail, and the error must land in onFailure.
		final String[] failure = new String[1];
		new OperationResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content, Object[] obj) throws Exception {
				JSON.parseObject(content, AdvImageList.class);
			}

			@Override
			public void onFailure(int statusCode, String errorMessage, Object[] obj) {
				failure[0] = errorMessage;
			}
		}.onSuccess(200, null, "<html>".getBytes("UTF-8"));
		assertNotNull(failure[0]);
	}

	@Test
	public void footJsonGivesFooterTabs() throws Exception {
		startServer(new File("stubs/shop"));
		// Holder that the callback fills; await polls it while idling the main looper.
		final List<?>[] tabs = new List<?>[1];
		AppContext.getInstance().getFootJson(new OperationResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content, Object[] obj) throws Exception {
				tabs[0] = JSON.parseArray(content, BottomTab.class);
			}

			@Override
			public void onFailure(int statusCode, String errorMessage, Object[] obj) {
			}
		});
		await(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return tabs[0] != null;
			}
		});
		// The served footer JSON has three tabs, and the first tab's name is checked.
		assertEquals(3, tabs[0].size());
		assertEquals("首页", ((BottomTab) tabs[0].get(0)).name);
	}
}
