package com.ln.activity;

import static com.ln.TestServers.waitFor;
import static com.ln.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ln.TestServers;
import com.util.widget.PullToRefreshListView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Real-estate jobs against the backend stand-in (11 floors in its seed): the floor list behind home tile
 * "01" with its filter bar, search and history, a floor's detail page, the floor menus, news and knowledge.
 */
@RunWith(RobolectricTestRunner.class)
public class FloorTest {

	/**
	 * The name id shared by floor rows and by the plan and photo rows read below.
	 */
	private static final int NAME = R.id.item_floor_info_tv_name;

	@Before
	public void servers() {
		TestServers.backend();
	}

	@Test
	public void homeTileOpensFloorListThatPages() {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// A non-null tag on the tile is taken as the sign that the home data has loaded before the
		// tap.
		waitFor(() -> index.findViewById(R.id.index_ll1).getTag() != null);
		assertEquals("新房", text(index.getWindow().getDecorView(), R.id.index_tv1));
		index.findViewById(R.id.index_ll1).performClick();
		FloorInfoListActivity list = start(index, FloorInfoListActivity.class);
		PullToRefreshListView lv = (PullToRefreshListView) list.findViewById(R.id.floor_info_list_lv);
		// rows() joins names with spaces, so ten names (none containing a space) split into ten
		// parts.
		waitFor(() -> rows(lv, NAME).split(" ").length == 10);
		assertEquals("共找到11个楼盘", text(list.getWindow().getDecorView(), R.id.floor_info_list_tv_count));
		assertEquals("2016-05-01(在售)", text(row(lv, "西湖花园"), R.id.item_floor_info_tv_buy));
		assertEquals("停售", text(row(lv, "浦江苑"), R.id.item_floor_info_tv_buy));
		assertEquals("地铁沿线 精装修 学区房", rows((ViewGroup) row(lv, "西湖花园").findViewById(R.id.item_floor_info_ll_label)));
		// scrolled to the end: page 2, then nothing more
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> rows(lv, NAME).endsWith("江宁水岸 浦口明珠"));
		// A second idle after the last page must add nothing: after a second of settling the count
		// is still 11.
		lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle(1000);
		assertEquals(11, rows(lv, NAME).split(" ").length);
	}

	@Test
	public void filterBarRequeriesByCityRoomsTypeAndArea() {
		FloorInfoListActivity list = Robolectric.buildActivity(FloorInfoListActivity.class).setup().get();
		PullToRefreshListView lv = (PullToRefreshListView) list.findViewById(R.id.floor_info_list_lv);
		View bar = list.getWindow().getDecorView();
		ListView cities = (ListView) list.findViewById(R.id.floor_info_list_search_lv_city);
		// Both the city dropdown and the first page must have arrived before any filter is chosen.
		waitFor(() -> cities.getAdapter() != null && rows(lv, NAME).length() > 0);
		assertEquals("不限 杭州 上海 南京", rows(cities, R.id.item_floor_info_search_tv));

		// Each choice queries again with every filter chosen so far.
		choose(list, R.id.floor_info_list_search_tv_city1, R.id.floor_info_list_search_lv_city, "杭州");
		waitFor(() -> "西湖花园 钱塘府".equals(rows(lv, NAME)));
		assertEquals("共找到2个楼盘", text(bar, R.id.floor_info_list_tv_count));
		choose(list, R.id.floor_info_list_search_tv_size1, R.id.floor_info_list_search_lv_home, "五室以上");
		waitFor(() -> "钱塘府".equals(rows(lv, NAME)));
		// Choosing 不限 clears the room filter, and the button goes back to its default label 户型.
		choose(list, R.id.floor_info_list_search_tv_size2, R.id.floor_info_list_search_lv_home, "不限");
		waitFor(() -> "西湖花园 钱塘府".equals(rows(lv, NAME)));
		assertEquals("户型", text(bar, R.id.floor_info_list_search_tv_size2));
		choose(list, R.id.floor_info_list_search_tv_more1, R.id.floor_info_list_search_lv_type, "住宅");
		waitFor(() -> "西湖花园".equals(rows(lv, NAME)));
		list.findViewById(R.id.floor_info_list_search_tv_more1).performClick();
		// The area list is reached through the "more" dropdown: open it, then tap its area entry.
		list.findViewById(R.id.floor_info_list_search_tv_area).performClick();
		tap((ListView) list.findViewById(R.id.floor_info_list_search_lv_area), R.id.item_floor_info_search_tv, "200m²以上");
		waitFor(() -> "共找到0个楼盘".equals(text(bar, R.id.floor_info_list_tv_count)));
		// The more button shows both the type and the area choice, joined by "|".
		assertEquals("住宅|200m²以上", text(bar, R.id.floor_info_list_search_tv_more2));
		// Clearing city and type leaves only the area filter, which 钱塘府 alone matches.
		choose(list, R.id.floor_info_list_search_tv_city1, R.id.floor_info_list_search_lv_city, "不限");
		choose(list, R.id.floor_info_list_search_tv_more1, R.id.floor_info_list_search_lv_type, "不限");
		waitFor(() -> "钱塘府".equals(rows(lv, NAME)));
		assertEquals("城市 200m²以上", text(bar, R.id.floor_info_list_search_tv_city1) + " " + text(bar, R.id.floor_info_list_search_tv_more1));
	}

	@Test
	public void searchFindsFloorsAndKeepsTheUsersHistory() {
		logIn(DEMO);
		FloorInfoListActivity list = Robolectric.buildActivity(FloorInfoListActivity.class).setup().get();
		list.findViewById(R.id.floor_info_ll_search).performClick();
		FloorInfoSearchActivity search = start(list, FloorInfoSearchActivity.class);
		search.findViewById(R.id.floor_info_search_title_right).performClick(); // nothing typed: every floor, paged
		PullToRefreshListView all = (PullToRefreshListView) start(search, FloorInfoSearchResultActivity.class).findViewById(R.id.floor_info_search_result_lv);
		waitFor(() -> rows(all, NAME).split(" ").length == 10);
		all.setSelection(10); // this list scrolls by itself
		// Gives the list 100 ms of looper time to finish its own scrolling before the idle state
		// is reported.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		all.onScrollStateChanged(all, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> rows(all, NAME).endsWith("江宁水岸 浦口明珠"));
		((EditText) search.findViewById(R.id.floor_info_search_et)).setText("西湖");
		search.findViewById(R.id.floor_info_search_title_right).performClick();
		FloorInfoSearchResultActivity result = start(search, FloorInfoSearchResultActivity.class);
		ListView found = (ListView) result.findViewById(R.id.floor_info_search_result_lv);
		waitFor(() -> "西湖花园".equals(rows(found, NAME)));
		assertEquals("西湖 共找到1个楼盘", text(found.getRootView(), R.id.floor_info_search_result_tv_title) + " "
				+ text(found.getRootView(), R.id.floor_info_search_result_tv_count));
		((ViewGroup) search.findViewById(R.id.floor_info_search_anll)).getChildAt(2).performClick(); // 热门搜索 别墅
		result = start(search, FloorInfoSearchResultActivity.class);
		TextView count = (TextView) result.findViewById(R.id.floor_info_search_result_tv_count);
		waitFor(() -> "共找到0个楼盘".equals(count.getText().toString()));

		list.findViewById(R.id.floor_info_ll_search).performClick();
		search = start(list, FloorInfoSearchActivity.class);
		ListView history = (ListView) search.findViewById(R.id.floor_info_search_lv);
		// The history shows the newest search first and ends with the clear entry.
		waitFor(() -> "别墅 西湖 清空搜索历史".equals(rows(history, R.id.item_history_tv_name)));
		tap(history, R.id.item_history_tv_name, "西湖");
		// Tapping a history entry starts a result screen whose "key" is that entry.
		assertEquals("西湖", next(search).getStringExtra("key"));
		tap(history, R.id.item_history_tv_name, "清空搜索历史");
		waitFor(() -> history.getAdapter().getCount() == 0);
		// Enter on a keyboard that sends key events: one press, one result screen
		EditText field = (EditText) search.findViewById(R.id.floor_info_search_et);
		field.setText("钱塘");
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		assertEquals("钱塘", next(search).getStringExtra("key"));
		// Only one result screen was started for the down and up pair.
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void pullToRefreshReloadsAndStopsSpinningWhenTheBackendFails() {
		FloorInfoListActivity list = Robolectric.buildActivity(FloorInfoListActivity.class).setup().get();
		// An empty key gives results for every floor, paged like the main list.
		FloorInfoSearchResultActivity found = Robolectric.buildActivity(FloorInfoSearchResultActivity.class, new Intent().putExtra("key", "")).setup().get();
		for (View v : new View[] { list.findViewById(R.id.floor_info_list_lv), found.findViewById(R.id.floor_info_search_result_lv) }) {
			PullToRefreshListView lv = (PullToRefreshListView) v;
			waitFor(() -> rows(lv, NAME).split(" ").length == 10);
			// Position 0 is the pull header; its view is kept so that its text and progress can be
			// read later.
			View head = lv.getAdapter().getView(0, null, lv);
			pull(lv);
			// the list is told at once that its rows are gone: only the pull header is left
			assertEquals(1, lv.getCount());
			// The reload brings the first page back.
			waitFor(() -> rows(lv, NAME).split(" ").length == 10);
			assertEquals("下拉刷新", text(head, R.id.head_tipsTextView));
			TestServers.backend().outOfService(true);
			try {
				pull(lv);
				assertEquals("正在刷新...", text(head, R.id.head_tipsTextView));
				waitFor(() -> "下拉刷新".equals(text(head, R.id.head_tipsTextView)));
				assertEquals(View.GONE, head.findViewById(R.id.head_ic_progress).getVisibility());
			} finally {
				// Service is restored in finally so later tests get answers.
				TestServers.backend().outOfService(false);
			}
		}
	}

	@Test
	public void floorDetailShowsFactsPicturesAndPlans() {
		FloorInfoDetailActivity detail = detailOf("西湖花园");
		View page = detail.getWindow().getDecorView();
		// "1/7" together with a description shows that both the picture strip and the facts have
		// loaded.
		waitFor(() -> "1/7".equals(text(page, R.id.floor_info_detail_tv_img_index)) && text(page, R.id.floor_info_detail_tv_desc).length() > 0);
		assertEquals("西湖花园 在售 2016-05-01 杭州市西湖区文三路100号 0571-88880001 住宅 主体已封顶 临湖而居的精装社区。", texts(page,
				R.id.floor_info_detail_tv_name, R.id.floor_info_detail_tv_buy, R.id.floor_info_detail_tv_opentime, R.id.floor_info_detail_tv_address,
				R.id.floor_info_detail_tv_phone, R.id.floor_info_detail_tv_building, R.id.floor_info_detail_tv_speed, R.id.floor_info_detail_tv_desc));
		ViewGroup tabs = (ViewGroup) detail.findViewById(R.id.floor_info_detail_ll_img_type);
		assertEquals("效果图 户型图 样板间 实景图 配套设施 团购", rows(tabs));
		tabs.getChildAt(2).performClick();
		// Tapping the third tab moves the counter to 4 of 7, so it numbers pictures across all
		// tabs.
		assertEquals("4/7 现代简约风格", texts(page, R.id.floor_info_detail_tv_img_index, R.id.floor_info_detail_tv_img_desc));

		View more = detail.findViewById(R.id.floor_info_detail_ll_more);
		assertEquals(View.GONE, more.getVisibility());
		detail.findViewById(R.id.floor_info_detail_tv_more).performClick();
		// One tap opens the extra facts and relabels the toggle 收起; the next tap closes them
		// again.
		assertEquals(View.VISIBLE + " 收起", more.getVisibility() + " " + text(page, R.id.floor_info_detail_tv_more));
		detail.findViewById(R.id.floor_info_detail_tv_more).performClick();
		assertEquals(View.GONE, more.getVisibility());
		detail.findViewById(R.id.floor_info_detail_ll_phone).performClick();
		// The phone row starts a tel: intent that carries the floor's number.
		assertEquals("tel:0571-88880001", next(detail).getDataString());
		detail.findViewById(R.id.floor_info_detail_tv_cacl).performClick();
		// The calculator entry opens the loan screen.
		assertEquals(LoanActivity.class.getName(), next(detail).getComponent().getClassName());

		ViewGroup plans = (ViewGroup) detail.findViewById(R.id.floor_info_detail_ll_hxt);
		// Plans and show-room rows load apart from the facts, so both are waited for.
		waitFor(() -> "A户型 B户型".equals(rows(plans)) && "样板间客厅".equals(rows((ViewGroup) detail.findViewById(R.id.floor_info_detail_ll_ybj))));
		plans.getChildAt(1).performClick();
		ApartmentActivity plan = start(detail, ApartmentActivity.class);
		View p = plan.getWindow().getDecorView();
		// B is the second of two plans, so the title reads 2/2.
		waitFor(() -> "2/2".equals(text(p, R.id.apartment_tv_title)));
		assertEquals("B户型 在售 三室两厅两卫 128㎡ 南北 大面宽 0571-88880001 双主卧设计", texts(p, R.id.apartment_tv_name, R.id.apartment_tv_buy,
				R.id.apartment_tv_leged, R.id.apartment_tv_size, R.id.apartment_tv_cx, R.id.apartment_tv_td, R.id.apartment_tv_phone, R.id.apartment_tv_desc));
	}

	@Test
	public void floorWithoutPicturesShowsItsFactsOnly() {
		FloorInfoDetailActivity detail = detailOf("玄武湖畔");
		View page = detail.getWindow().getDecorView();
		waitFor(() -> text(page, R.id.floor_info_detail_tv_address).length() > 0);
		// After the facts arrive, one more second passes so that any picture data would also have
		// come; none may appear.
		settle(1000);
		assertEquals("玄武湖畔 非在售 南京市玄武区湖滨路6号 敬请期待", texts(page, R.id.floor_info_detail_tv_name, R.id.floor_info_detail_tv_buy,
				R.id.floor_info_detail_tv_address, R.id.floor_info_detail_tv_buy_desc));
		assertEquals("", text(page, R.id.floor_info_detail_tv_img_index));
		assertEquals(0, ((ViewGroup) detail.findViewById(R.id.floor_info_detail_ll_img_type)).getChildCount());
		assertEquals(0, ((ViewGroup) detail.findViewById(R.id.floor_info_detail_ll_hxt)).getChildCount());
	}

	@Test
	public void floorMenusOpenPlansAndGroupBuys() {
		// The city floor list takes its city from the "regioncode" extra.
		Intent cityFloors = new Intent().putExtra("regioncode", "0571");
		FloorListActivity floors = Robolectric.buildActivity(FloorListActivity.class, cityFloors).setup().get();
		ListView lv = (ListView) floors.findViewById(R.id.floor_list_lv);
		waitFor(() -> "西湖花园 钱塘府".equals(rows(lv, R.id.item_floor_tv_name)));
		tap(lv, R.id.item_floor_tv_name, "钱塘府");
		FloorActivity floor = start(floors, FloorActivity.class);
		assertEquals("钱塘府 户型图 实景图 团购", texts(floor.getWindow().getDecorView(), R.id.floor_tv_title, R.id.floor_tv1, R.id.floor_tv2, R.id.floor_tv3));
		// 钱塘府's menu hides its fourth entry.
		assertTrue(floor.findViewById(R.id.floor_ll4).getVisibility() != View.VISIBLE);
		// The tap goes to the city list, which is still open, to reach the other floor.
		tap(lv, R.id.item_floor_tv_name, "西湖花园");
		floor = start(floors, FloorActivity.class);

		floor.findViewById(R.id.floor_ll1).performClick();
		FloorInfoActivity plans = start(floor, FloorInfoActivity.class);
		ListView planList = (ListView) plans.findViewById(R.id.floor_info_lv);
		waitFor(() -> "A户型 B户型".equals(rows(planList, NAME)));
		assertEquals("西湖花园 户型图", text(plans.getWindow().getDecorView(), R.id.floor_info_tv_title));
		tap(planList, NAME, "A户型");
		FloorApartmentActivity plan = start(plans, FloorApartmentActivity.class);
		assertEquals("A户型 89㎡ 两室两厅一卫 0571-88880001 南北通透", texts(plan.getWindow().getDecorView(), R.id.floor_apartment_tv_name,
				R.id.floor_apartment_tv_size, R.id.floor_apartment_tv_legend, R.id.floor_apartment_tv_tel, R.id.floor_apartment_tv_detail));

		// Tapping a photo row starts no screen.
		floor.findViewById(R.id.floor_ll3).performClick(); // 实景图: a list without detail pages
		FloorInfoActivity photos = start(floor, FloorInfoActivity.class);
		ListView photoList = (ListView) photos.findViewById(R.id.floor_info_lv);
		waitFor(() -> "小区实景".equals(rows(photoList, NAME)));
		tap(photoList, NAME, "小区实景");
		assertNull(shadowOf(photos).getNextStartedActivity());

		floor.findViewById(R.id.floor_ll5).performClick();
		FloorInfoActivity buys = start(floor, FloorInfoActivity.class);
		ListView buyList = (ListView) buys.findViewById(R.id.floor_info_lv);
		// Group-buy rows use their own name id.
		waitFor(() -> "团购优惠".equals(rows(buyList, R.id.item_floor_buy_tv_name)));
		tap(buyList, R.id.item_floor_buy_tv_name, "团购优惠");
		FloorBuyActivity buy = start(buys, FloorBuyActivity.class);
		assertEquals("团购优惠 团购享9.8折", texts(buy.getWindow().getDecorView(), R.id.floor_buy_tv_name, R.id.floor_buy_tv_detail));
		buy.findViewById(R.id.floor_buy_tv_tel).performClick();
		assertEquals("tel:0571-88880001", next(buy).getDataString());
	}

	@Test
	public void newsKnowledgeAndPromotionsOpenTheirArticles() {
		FloorInfoListActivity list = Robolectric.buildActivity(FloorInfoListActivity.class).setup().get();
		// The three tiles open the same screen with different titles and lists.
		int[] tiles = { R.id.floor_info_list_ll1, R.id.floor_info_list_ll3, R.id.floor_info_list_ll4 };
		String[] shown = { "楼市资讯 本月楼市动态", "购房知识 购房流程全解 公积金贷款须知", "注意事项 装修避坑指南" };
		FloorLoreActivity news = null;
		for (int i = 0; i < tiles.length; i++) {
			list.findViewById(tiles[i]).performClick();
			FloorLoreActivity lore = start(list, FloorLoreActivity.class);
			ListView lv = (ListView) lore.findViewById(R.id.floor_lore_lv);
			waitFor(() -> lv.getAdapter() != null);
			assertEquals(shown[i], text(lv.getRootView(), R.id.floor_lore_tv_title) + " " + rows(lv, R.id.item_floor_lore_tv_name));
			// Keeps the first screen (the news list) for opening an article afterwards.
			news = news == null ? lore : news;
		}
		tap((ListView) news.findViewById(R.id.floor_lore_lv), R.id.item_floor_lore_tv_name, "本月楼市动态");
		View article = start(news, FloorLoreDetailActivity.class).getWindow().getDecorView();
		assertEquals("楼市资讯 本月楼市动态 2016-05-02 08:00:00 成交量环比上涨。", texts(article, R.id.floor_lore_detail_tv_title,
				R.id.floor_lore_detail_tv_name, R.id.floor_lore_detail_tv_time, R.id.floor_lore_detail_tv_detail));

		// Promotions have their own list but open the same article screen.
		list.findViewById(R.id.floor_info_list_ll2).performClick();
		PromotionsActivity promotions = start(list, PromotionsActivity.class);
		ListView offers = (ListView) promotions.findViewById(R.id.promotions_lv);
		waitFor(() -> "五一购房季".equals(rows(offers, R.id.item_promotions_tv)));
		tap(offers, R.id.item_promotions_tv, "五一购房季");
		article = start(promotions, FloorLoreDetailActivity.class).getWindow().getDecorView();
		assertEquals("促销活动 五一购房季 指定楼盘享额外优惠。", texts(article, R.id.floor_lore_detail_tv_title,
				R.id.floor_lore_detail_tv_name, R.id.floor_lore_detail_tv_detail));
	}

	// ---- the way there ----

	/** The floor list, then a tap on the named floor: its detail page. */
	private static FloorInfoDetailActivity detailOf(String name) {
		FloorInfoListActivity list = Robolectric.buildActivity(FloorInfoListActivity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.floor_info_list_lv);
		// The name only needs to be among the loaded rows, not the only one.
		waitFor(() -> rows(lv, NAME).contains(name));
		tap(lv, NAME, name);
		return start(list, FloorInfoDetailActivity.class);
	}

	/** A finger drawn down the list (which first scrolls it to its top) far enough to let go for a refresh. */
	private static void pull(PullToRefreshListView lv) {
		// Every event shares one timestamp; only the y position changes, at x 100.
		long t = SystemClock.uptimeMillis();
		// Down at y 10, moves to 100, 400, 800 and 1200, then up at 1200: a drag long enough to
		// let go into a refresh.
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 100 }, { MotionEvent.ACTION_MOVE, 400 },
				{ MotionEvent.ACTION_MOVE, 800 }, { MotionEvent.ACTION_MOVE, 1200 }, { MotionEvent.ACTION_UP, 1200 } })
			lv.onTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
	}

	/** Opens a filter dropdown with its button and picks the named entry. */
	private static void choose(FloorInfoListActivity list, int button, int listId, String name) {
		list.findViewById(button).performClick();
		tap((ListView) list.findViewById(listId), R.id.item_floor_info_search_tv, name);
	}

	// ---- helpers ----

	/** The texts with the given id in a list's rows, space-separated (header rows have none). */
	static String rows(ListView lv, int textId) {
		StringBuilder b = new StringBuilder();
		// The adapter is checked on every pass, so a list without one gives "" instead of failing.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			TextView t = (TextView) lv.getAdapter().getView(i, null, lv).findViewById(textId);
			// Rows without the id, such as the pull header, are skipped.
			if (t != null) b.append(b.length() > 0 ? " " : "").append(t.getText());
		}
		return b.toString();
	}

	/** The texts of a layout's children (TextViews, or the first TextView inside each). */
	static String rows(ViewGroup group) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			View c = group.getChildAt(i);
			while (c instanceof ViewGroup) c = ((ViewGroup) c).getChildAt(((ViewGroup) c).getChildCount() - 1);
			b.append(i > 0 ? " " : "").append(((TextView) c).getText());
		}
		return b.toString();
	}

	/** The row of a list whose text with the given id is `text`, as a position. */
	static int find(ListView lv, int textId, String text) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			// The first match wins. The presence check skips rows that lack the id before text()
			// reads them.
			if (v.findViewById(textId) != null && text.equals(text(v, textId))) return i;
		}
		// Fails the test with the text that was looked for.
		throw new AssertionError(text);
	}

	static View row(ListView lv, String name) {
		// Finds the row by the floor name id and returns a freshly built view of it.
		return lv.getAdapter().getView(find(lv, NAME, name), null, lv);
	}

	static void tap(ListView lv, int textId, String text) {
		int i = find(lv, textId, text);
		// Passes a freshly built row view, its position and the adapter's id to the item click
		// listener.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, lv.getAdapter().getItemId(i));
	}

	static String texts(View parent, int... ids) {
		StringBuilder b = new StringBuilder();
		// The texts in the order of the ids, separated by spaces, as the detail assertions spell
		// them.
		for (int id : ids) b.append(b.length() > 0 ? " " : "").append(text(parent, id));
		return b.toString();
	}
}
