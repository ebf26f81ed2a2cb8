/*
 * Drives the app's launch path under Robolectric. The first test builds MainActivity and follows
 * the intent it starts to GuideActivity, then pages the guide to its end and taps it to reach
 * IndexActivity, whose date, first tile and news list are then checked. Each screen is built from
 * the intent captured from the one before it, so the asserts follow the order of the screens. The
 * second test builds MainActivity twice in the same test, and the second build must skip the
 * guide.
 */
package com.ln.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.ln.TestServers;

/** The launch job: the first run shows the guide and then the home screen; a later run goes straight home. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void firstRunPagesThroughGuideToHome() throws Exception {
		// This setup runs before MainActivity is built. The later-run test never calls it.
		TestServers.backend();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(main.isFinishing());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		assertEquals(5, ((LinearLayout) guide.findViewById(R.id.guide_ll_points)).getChildCount());
		// The loop starts at 1 because the pager opens on page 0. After the loop the pager rests
		// on index 4, the last of the five pages that the dots count.
		for (int i = 1; i < 5; i++) {
			pager.setCurrentItem(i);
		}
		assertEquals("点击开始使用", ((TextView) guide.findViewById(R.id.guide_tv_image_description)).getText().toString());
		// This taps the pager's last child, the view expected to hold the final page. Its click
		// must start IndexActivity and finish the guide.
		pager.getChildAt(pager.getChildCount() - 1).performClick();
		Intent home = shadowOf(guide).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(guide.isFinishing());

		IndexActivity index = Robolectric.buildActivity(IndexActivity.class, home).setup().get();
		assertTrue(((TextView) index.findViewById(R.id.index_weather_rq)).getText().toString().endsWith("日"));
		View tile = index.findViewById(R.id.index_ll1);
		ListView news = (ListView) index.findViewById(R.id.index_lv_news);
		// The tile and the news list fill in after a reply arrives, so the test polls until both
		// are ready before reading their text.
		TestServers.waitFor(() -> tile.getVisibility() == View.VISIBLE && news.getAdapter() != null);
		assertEquals("新房", ((TextView) index.findViewById(R.id.index_tv1)).getText().toString());
		assertTrue(news.getAdapter().getCount() > 0);
	}

	@Test
	public void laterRunGoesStraightHome() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// This second build follows the first one in the same test and must go to IndexActivity
		// instead of the guide.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
	}
}
