/*
 * Robolectric tests of the home screen and the screens it opens, each starting logged out against
 * the test backend. TILES and NAMES pair each tile with its label by index, so tileNames reports
 * the labels of the shown tiles in tile order. home waits until the last tile is shown and the
 * topic list has an adapter before a test runs. Results of screens started from home, such as the
 * city picker, are fed back with receiveResult so home reloads as it would for a real pick.
 */
package com.ln.activity;

import static com.ln.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elmenex.qz.qz.QzActivity;
import com.ln.TestServers;
import com.ln.model.LnAd;
import com.ln.model.LnCity;
import com.ln.model.LnOwner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/** The home jobs: banners, tiles and topics for the chosen city, the city picker, static pages, the bottom menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * TILES[i] and NAMES[i] must stay in the same order, as tileNames reads them by shared index.
	 */
	static final int[] TILES = { R.id.index_ll1, R.id.index_ll2, R.id.index_ll3, R.id.index_ll4, R.id.index_ll5,
			R.id.index_ll6, R.id.index_ll7, R.id.index_ll8 };
	static final int[] NAMES = { R.id.index_tv1, R.id.index_tv2, R.id.index_tv3, R.id.index_tv4, R.id.index_tv5,
			R.id.index_tv6, R.id.index_tv7, R.id.index_tv8 };

	@Before
	public void loggedOut() {
		TestServers.backend();
		// Every test starts logged out; tests that need a user log in themselves.
		logOut();
	}

	@Test
	public void homeShowsBannersTilesAndThreeRecommendedTopics() {
		IndexActivity index = home();
		assertEquals("新房 报修 公告 投诉 物业介绍 商城 更多 旅游", tileNames(index));
		// 北京 has no ads of its own: the fixed page, the ad for every city, the fixed page, the ad again
		assertEquals(4, banners(index).getAdapter().getCount());
		ListView news = (ListView) index.findViewById(R.id.index_lv_news);
		assertEquals(3, news.getAdapter().getCount());
		assertEquals("出闲置婴儿车", ((com.ln.model.LnTopic) news.getAdapter().getItem(0)).getName());
		// Position 2 is the third topic, which opens the topic screen carrying it.
		news.performItemClick(null, 2, 2);
		assertEquals("小区停车位怎么申请？", ((com.ln.model.LnTopic) next(index, BbsTopicActivity.class).getSerializableExtra("topic")).getName());
	}

	@Test
	public void bannerOpensItsDetail() {
		IndexActivity index = home();
		ViewPager pager = banners(index);
		View ad = null;
		// Only pager pages tagged with an LnAd are ads; the loop keeps the last such page the
		// pager has created.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getTag() instanceof LnAd) ad = pager.getChildAt(i);
		}
		ad.performClick();
		BannerDetailActivity detail = open(index, 0, BannerDetailActivity.class);
		assertEquals("西湖花园火热认购", text(detail, R.id.banner_detail_tv_name));
		assertEquals("精装三房 首付30万起", text(detail, R.id.banner_detail_tv_detail));
		assertEquals("2016-05-01", text(detail, R.id.banner_detail_tv_time));
		click(detail, R.id.banner_detail_back);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void eachTileOpensItsScreenWithTheUsersOwner() {
		// Logged in, so the tiles that need it carry the user's owner.
		logInFromHome(DEMO, "123456");
		IndexActivity index = home();
		// The last three tiles open no app screen: a web page, a toast and a web page.
		Class<?>[] screens = { FloorInfoListActivity.class, PropertyRepairActivity.class, PropertyPlacardActivity.class,
				PropertyComplaintsActivity.class, PropertyIntroductionActivity.class, null, null, null };
		for (int i = 0; i < 5; i++) {
			click(index, TILES[i]);
			Intent intent = next(index, screens[i]);
			// Tile 0 carries no owner, so only the other four are checked.
			if (i > 0) assertEquals("西湖花园", ((LnOwner) intent.getSerializableExtra("owner")).getFloorName());
		}
		click(index, TILES[5]);
		// The mall address is compared as sent, trailing space included.
		assertEquals("http://mall.example/index-000000.html ", next(index, null).getDataString());
		click(index, TILES[6]);
		waitToast("敬请期待");
		click(index, TILES[7]);
		assertEquals("http://www.travel.example/", next(index, null).getDataString());
	}

	@Test
	public void knowAndStaticPagesOpenAndGoBack() {
		IndexActivity index = home();
		backOut(open(index, R.id.index_ll_know, KnowActivity.class), R.id.know_back);
		CenterActivity center = open(index, R.id.mn_ll_me, CenterActivity.class);
		backOut(open(center, R.id.center_rl_xy, ProtocolActivity.class), R.id.protocol_back);
		backOut(open(center, R.id.center_rl_ys, PrivacyActivity.class), R.id.privacy_back);
		AboutActivity about = open(center, R.id.center_rl_gy, AboutActivity.class);
		// Only checks that some version text is shown.
		assertTrue(text(about, R.id.about_version_code).length() > 0);
		click(about, R.id.about_tv_tel);
		assertEquals(Intent.ACTION_DIAL, next(about, null).getAction());
		backOut(about, R.id.about_back);
		// 积分 and 会员卡 want a user who has logged in
		click(center, R.id.center_tv_jf);
		waitToast("请先登陆");
		assertNull(shadowOf(center).getNextStartedActivity());
		center = logInFromHome(DEMO, "123456");
		backOut(open(center, R.id.center_tv_jf, ScoreActivity.class), R.id.score_back);
		backOut(open(center, R.id.center_tv_hyk, VipActivity.class), R.id.vip_back);
	}

	@Test
	public void pickingACityReloadsHomeForIt() {
		IndexActivity index = home();
		click(index, R.id.index_tv_city);
		Intent pick = next(index, CityMapActivity.class);
		CityMapActivity cities = Robolectric.buildActivity(CityMapActivity.class, pick).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.city_map_lv);
		TestServers.waitFor(() -> list.getAdapter() != null);
		// no offline map data here: the server's cities, in its order, under 热门城市
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((LnCity) list.getAdapter().getItem(i)).getName());
		assertEquals("[杭州, 上海, 南京]", names.toString());
		assertEquals("热门城市", ((TextView) list.getChildAt(0).findViewById(R.id.item_city_map_tv_type)).getText().toString());
		// so a letter of the side bar finds no city and the list stays put
		View bar = cities.findViewById(R.id.city_map_sidrbar);
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, bar.getHeight() * 7.5f / 26, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, bar.getHeight() * 7.5f / 26, 0));
		assertEquals(0, list.getFirstVisiblePosition());
		// nor can the location work: once AMap gives up the label says so, and tapping it picks nothing
		ShadowSystemClock.advanceBy(Duration.ofSeconds(40));
		TestServers.waitFor(() -> "定位失败".equals(text(cities, R.id.city_map_tv_name)));
		click(cities, R.id.city_map_tv_name);
		assertFalse(cities.isFinishing());
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(cities.isFinishing());
		// The picker's own result is passed back with the intent home started it with.
		shadowOf(index).receiveResult(pick, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
		assertEquals("杭州", text(index, R.id.index_tv_city));
		// 杭州 has an ad of its own besides the one for every city
		TestServers.waitFor(() -> banners(index).getAdapter().getCount() == 5 && index.findViewById(TILES[7]).isShown());
	}

	@Test
	public void backingOutOfTheCityPickerKeepsTheTiles() {
		IndexActivity index = home();
		click(index, R.id.index_tv_city);
		Intent pick = next(index, CityMapActivity.class);
		// The tile block is hidden while the picker is open.
		assertEquals(View.GONE, index.findViewById(R.id.index_ll_top1).getVisibility());
		shadowOf(index).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals("北京", text(index, R.id.index_tv_city));
		// A canceled pick shows the tiles again for the same city.
		TestServers.waitFor(() -> index.findViewById(R.id.index_ll_top2).isShown());
		assertEquals("新房 报修 公告 投诉 物业介绍 商城 更多 旅游", tileNames(index));
	}

	@Test
	public void aMenuTypeTheAppHasNoTileForIsLeftOut() {
		IndexActivity index = home();
		click(index, R.id.index_tv_city);
		Intent pick = next(index, CityMapActivity.class);
		// 南京's menus are 01, 225, 02 and 03: the app has no tile for 225
		shadowOf(index).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("code", "025").putExtra("name", "南京"));
		TestServers.waitFor(() -> index.findViewById(TILES[0]).isShown());
		assertEquals("新房 报修 公告", tileNames(index));
	}

	@Test
	public void bottomMenuOpensEachScreenFromEveryScreenThatShowsIt() {
		// targets[i] is the screen menu item items[i] opens.
		Class<?>[] targets = { IndexActivity.class, FirstxuActivity.class, PropertyActivity.class, FindingActivity.class, CenterActivity.class };
		int[] items = { R.id.mn_ll_index, R.id.mn_ll_zsh, R.id.mn_rl_wy, R.id.mn_ll_fx, R.id.mn_ll_me };
		// Each screen is paired with the index of its own menu item, which must start nothing when
		// clicked.
		Object[][] screens = { { IndexActivity.class, 0 }, { WisdomActivity.class, 1 }, { FirstxuActivity.class, 1 },
				{ FirstActivity.class, 1 }, { PropertyActivity.class, 2 }, { FindingActivity.class, 3 }, { QzActivity.class, 3 },
				{ CenterActivity.class, 4 } };
		logInFromHome(DEMO, "123456");
		// Taken when a menu opens the property page, and reused to build that page later in the
		// loop; every screen listed before PropertyActivity opens it this way first.
		Intent toProperty = null;
		for (Object[] s : screens) {
			@SuppressWarnings("unchecked")
			Class<Activity> cls = (Class<Activity>) s[0];
			// the property page is opened with the user's owner, as the menu does
			Activity screen = Robolectric.buildActivity(cls, s[0] == PropertyActivity.class ? toProperty : null).setup().get();
			for (int i = 0; i < items.length; i++) {
				click(screen, items[i]);
				if (i == (Integer) s[1]) {
					assertNull(shadowOf(screen).getNextStartedActivity());
				} else if (i == 2) {
					toProperty = next(screen, targets[i]);
				} else {
					next(screen, targets[i]);
				}
			}
		}
	}

	// ---- helpers ----

	static IndexActivity home() {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		ListView news = (ListView) index.findViewById(R.id.index_lv_news);
		// The last tile shown and the topic adapter set mean the city's menus and the topics have
		// both been applied.
		TestServers.waitFor(() -> index.findViewById(TILES[7]).isShown() && news.getAdapter() != null);
		return index;
	}

	static ViewPager banners(Activity index) {
		return (ViewPager) index.findViewById(R.id.vpc_bvp);
	}

	static String tileNames(Activity index) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < TILES.length; i++) {
			// Hidden tiles are skipped, so a city with fewer menus gives a shorter string.
			if (index.findViewById(TILES[i]).isShown()) sb.append(sb.length() > 0 ? " " : "").append(text(index, NAMES[i]));
		}
		return sb.toString();
	}

	static void backOut(Activity page, int back) {
		click(page, back);
		// The back control must finish the page it belongs to.
		assertTrue(page.isFinishing());
	}
}
