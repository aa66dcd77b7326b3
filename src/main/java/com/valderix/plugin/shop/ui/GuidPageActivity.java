/*
 * Shows the first-launch guide as a pager of three images; pressing the start button stores the
 * seen flag as false, opens MainActivity and finishes. The static check reads the same key with a
 * default of true, so a fresh install counts as a first launch until the button is pressed.
 */
package com.valderix.plugin.shop.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.valderix.plugin.shop.AppContext;
import com.valderix.plugin.shop.R;

/**
 * 首次启动的引导页
 */
public class GuidPageActivity extends Activity {
	/**
	 * LaunchTest writes this same literal key, so renaming it breaks those tests.
	 */
	private static final String KEY_FIRST_LAUCH = "isFirstLauchApp";
	private static final int[] PAGES = { R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3 };

	public static boolean getIsFirstLauchApp(Context context) {
		return AppContext.getSharedPreferences(context).getBoolean(KEY_FIRST_LAUCH, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.guide);
		ViewPager viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imageView = new ImageView(GuidPageActivity.this);
				imageView.setImageResource(PAGES[position]);
				container.addView(imageView);
				return imageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the view itself as the page key, so an identity check is
				// enough.
				return view == object;
			}

			@Override
			public int getCount() {
				return PAGES.length;
			}
		});
		Button start = (Button) findViewById(R.id.guide_start);
		start.setText("立即体验");
		start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the flag is stored before MainActivity starts.
				AppContext.getSharedPreferences(GuidPageActivity.this).edit().putBoolean(KEY_FIRST_LAUCH, false).commit();
				startActivity(new Intent(GuidPageActivity.this, MainActivity.class));
				finish();
			}
		});
	}
}
