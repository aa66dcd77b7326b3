/*
 * Splash activity that runs after the welcome screen. A first launch goes straight to the guide
 * page. Every other launch fetches the launch ads, shows them in a ViewPager and starts a
 * five-second countdown. The countdown finishing, a tap on the skip label, or a failed ad request
 * all end in redirectTo, which opens MainActivity and closes this screen. mImageViews is shared by
 * the request callback, which fills it, and the pager adapter, which reads it. mTimer is shared by
 * the skip handler and onDestroy, which cancel it.
 */
package com.valderix.plugin.shop.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.viewpagerindicator.BaseSyncImg;
import com.valderix.plugin.shop.R;
import com.valderix.plugin.shop.api.ApiHttpClient;
import com.valderix.plugin.shop.api.OperationResponseHandler;
import com.valderix.plugin.shop.bean.AdvImage;
import com.valderix.plugin.shop.bean.AdvImageList;

import java.util.ArrayList;
import java.util.List;

public class AppStart extends Activity implements BaseSyncImg {

	private CountDownTimer mTimer;
	private ViewPager mViewPager;
	private List<ImageView> mImageViews = new ArrayList<ImageView>();
	private boolean isAppRunFirst = true;
	private TextView skip_tips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.start);
		// The first-launch flag decides the whole path. When it is true, no ad request is made and
		// the skip label keeps no listener.
		isAppRunFirst = GuidPageActivity.getIsFirstLauchApp(this);
		skip_tips = (TextView) findViewById(R.id.skip_tips);
		skip_tips.setVisibility(View.GONE);
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		// The adapter is attached while the list is still empty, so the pager shows no pages until
		// the request fills it.
		mViewPager.setAdapter(mPagerAdapter);
		if (isAppRunFirst) {
			Intent intent = new Intent(this, GuidPageActivity.class);
			startActivity(intent);
			finish();
		} else {
			getAppAd();
			skip_tips.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (mTimer != null)
						mTimer.cancel();
					redirectTo();
				}
			});
		}
	}

	/**
	 * 启动倒计时
	 */
	protected void redirectToHandler() {
		mTimer = new AdCountDownTimer();
		mTimer.start();
	}

	/**
	 * 取启动页广告
	 */
	protected void getAppAd() {
		ApiHttpClient.get("/API/GetAdvImage.ashx?type=1", new OperationResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content, Object[] obj) throws Exception {
				// The response may arrive after the activity has closed; returning early keeps
				// views from being built and the timer from starting on a dead screen.
				if (isDestroyed())
					return;
				// Clearing first means a repeated success replaces the pages instead of adding to
				// them.
				mImageViews.clear();
				AdvImageList mAdvImageList = JSON.parseObject(content, AdvImageList.class);
				for (AdvImage image : mAdvImageList.ImageList) {
					ImageView imageView = new ImageView(getApplicationContext());
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					String imgURL = ApiHttpClient.getAbsoluteApiUrl(image.advImage);
					imageLoader.displayImage(imgURL, imageView, baseOptions);
					mImageViews.add(imageView);
				}
				// The adapter must be told about the new list before the pager reads getCount
				// again. The countdown starts only here, so it runs only once the ads are in
				// place; an empty list still shows the skip label and runs the timer.
				mPagerAdapter.notifyDataSetChanged();
				skip_tips.setVisibility(View.VISIBLE);
				redirectToHandler();
			}

			@Override
			public void onFailure(int statusCode, String errorMessage, Object[] obj) {
				if (!isDestroyed())
					redirectTo();
			}
		});
	}

	PagerAdapter mPagerAdapter = new PagerAdapter() {

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(mImageViews.get(position));
			return mImageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mImageViews.get(position));
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return mImageViews.size();
		}
	};

	/**
	 * Reads one string from the application's manifest meta-data. It returns null when either
	 * argument is null, when there is no meta-data, when the key is absent, or when the package
	 * lookup fails.
	 */
	public static String getMetaValue(Context context, String metaKey) {
		Bundle metaData = null;
		String apiKey = null;
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				apiKey = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return apiKey;
	}

	/**
	 * 跳转到主界面
	 */
	private void redirectTo() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	protected void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 广告倒计时
	 */
	class AdCountDownTimer extends CountDownTimer {
		/**
		 * Total 5000 ms, ticking every 1000 ms.
		 */
		public AdCountDownTimer() {
			// 总的倒计时为5秒 运行间隔1秒
			super(5 * 1000, 1000);
		}

		public final void onFinish() {
			skip_tips.setText("0跳过广告");
			redirectTo();
		}

		public final void onTick(long time) {
			// Rounds the remaining milliseconds up to whole seconds: 4987 ms gives (4987 + 999) /
			// 1000 = 5, and 1000 ms gives 1.
			skip_tips.setText((time + 999) / 1000 + "跳过广告");
		}
	}
}
