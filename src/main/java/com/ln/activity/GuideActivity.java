/*
 * Shows a first-run guide as a swipeable pager of full-screen images, with a caption and a row of
 * dots beneath. initView builds one ImageView and one dot for each entry of IMAGES and hands the
 * image views to a PagerAdapter. Every page change goes to showPage, which sets the caption and
 * highlights the matching dot. Only the last image has a click listener; it opens IndexActivity
 * and closes the guide.
 */
package com.ln.activity;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.util.intent.IntentUtil;

/**
 * 首次启动的引导页: 左右翻看引导图, 最后一页点击进入首页
 */
public class GuideActivity extends BaseActivity {

	private static final int[] IMAGES = { R.drawable.guide01, R.drawable.guide02, R.drawable.guide03,
			R.drawable.guide04, R.drawable.guide05 };

	/**
	 * showPage indexes this array by page position, so it needs at least as many entries as
	 * IMAGES; both have five here.
	 */
	private static final String[] DESCRIPTIONS = { "物业服务", "新房资讯", "社区论坛", "智慧生活", "点击开始使用" };

	private ViewPager viewPager;
	private LinearLayout llPoints;
	private TextView tvDescription;
	/**
	 * Filled once in initView; the adapter hands out these same instances rather than creating a
	 * view per page.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();

	@Override
	public void initView() {
		setContentView(R.layout.activity_guide);
		viewPager = (ViewPager) findViewById(R.id.guide_viewpager);
		llPoints = (LinearLayout) findViewById(R.id.guide_ll_points);
		tvDescription = (TextView) findViewById(R.id.guide_tv_image_description);

		for (int i = 0; i < IMAGES.length; i++) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(IMAGES[i]);
			views.add(iv);
			// The dots start without an image; the showPage(0) call at the end of initView gives
			// them their first drawables.
			ImageView point = new ImageView(this);
			point.setPadding(5, 0, 5, 0);
			llPoints.addView(point);
		}
		// 最后一页点击进入首页
		views.get(IMAGES.length - 1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(IntentUtil.getOpenSingleTopIntent(GuideActivity.this, IndexActivity.class));
				finish();
			}
		});

		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// This holds because instantiateItem returns the page view itself as its key
				// object.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		showPage(0);
	}

	/** 更新说明文字和圆点 */
	private void showPage(int position) {
		tvDescription.setText(DESCRIPTIONS[position]);
		// For example, on page 2 the third dot gets icon_point_pre and the other four get
		// icon_point.
		for (int i = 0; i < llPoints.getChildCount(); i++) {
			((ImageView) llPoints.getChildAt(i)).setImageResource(i == position ? R.drawable.icon_point_pre
					: R.drawable.icon_point);
		}
	}
}
