/*
 * Loops over screens: launch builds each activity from the previous intent, the inner loop waits
 * for the next one, and describe and save record the screen; the loop ends once an activity starts
 * nothing within its wait.
 */
package com.valderix.plugin.shop;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: does Android's part for the app (mvn test -Dtest=StartApp). With the shop server stand-in on
 * 8011, it launches the launcher activity, lets the clock run, follows each activity that the app starts
 * by itself, and prints and saves (target/screens) each screen, until the app waits for the user.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ShopTestCase {

	@Test
	public void start() throws Exception {
		startServer(new File("stubs/shop"));
		Context app = RuntimeEnvironment.getApplication();
		// The manifest's launcher activity is where the chain begins.
		Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		for (int screen = 1; next != null; screen++) {
			Activity activity = launch(next);
			// Cleared so the loop stops unless this activity starts another.
			next = null;
			// Up to 100 rounds of 100 ms of looper time, ten seconds in all, with short real
			// sleeps so other threads can work.
			for (int i = 0; i < 100 && next == null; i++) {
				shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(20);
				next = shadowOf(activity).getNextStartedActivity();
			}
			System.out.println("== screen " + screen + ": " + activity.getClass().getSimpleName());
			String name = "target/screens/" + screen + "-" + activity.getClass().getSimpleName();
			View decor = activity.getWindow().getDecorView();
			describe(decor);
			save(decor, new File(name + ".png"));
			// The latest dialog is global to the shadow and may belong to an earlier screen, so
			// only a showing one is recorded.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("dialog: " + shadowOf(dialog).getMessage());
				save(dialog.getWindow().getDecorView(), new File(name + "-dialog.png"));
			}
		}
		System.out.println("== waiting for the user");
	}

	private static void describe(View view) {
		// Hidden views and all their children are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println("text: " + ((TextView) view).getText());
		} else if (view instanceof ViewPager) {
			System.out.println("pager pages: " + ((ViewPager) view).getAdapter().getCount());
		} else if (view instanceof WebView) {
			System.out.println("web page: " + shadowOf((WebView) view).getLastLoadedUrl());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				describe(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void save(View view, File file) throws Exception {
		// createBitmap throws on zero width or height, so the view must already be laid out.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Creates target/screens on first use.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("picture: " + file);
	}
}
