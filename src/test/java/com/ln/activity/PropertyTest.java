/*
 * Tests the property-service screens reached from the centre and home menus. These are
 * PropertyActivity's tiles, the repair, complaint, satisfaction, notice and introduction screens,
 * the time wheels of repair and smart-home devices, and the city-then-estate route for a user who
 * owns nothing. Most tests log in as DEMO, open a screen with propertyHome, tile or indexTile,
 * fill it through pick and type, and use waitFor until replies land before reading views. TILES
 * and NAMES must stay index-aligned. clockAt changes the default time zone, so its test restores
 * the zone in a finally block.
 */
package com.ln.activity;

import static com.ln.TestServers.waitFor;
import static com.ln.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ln.TestServers;
import com.ln.model.LnFloor;
import com.ln.model.LnOwner;
import com.util.widget.WheelView2;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.Backend;

/** Property-service jobs: the property home and its tiles, repairs, complaints, satisfaction, notices, introduction. */
@RunWith(RobolectricTestRunner.class)
public class PropertyTest {

	/**
	 * These are the tile containers in grid order. Index i must match NAMES[i].
	 */
	private static final int[] TILES = { R.id.property_ll1, R.id.property_ll2, R.id.property_ll3, R.id.property_ll4,
			R.id.property_ll5, R.id.property_ll6, R.id.property_ll7, R.id.property_ll8 };
	private static final int[] NAMES = { R.id.property_tv1, R.id.property_tv2, R.id.property_tv3, R.id.property_tv4,
			R.id.property_tv5, R.id.property_tv6, R.id.property_tv7, R.id.property_tv8 };

	@Before
	public void servers() {
		TestServers.backend();
	}

	@Test
	public void propertyHomeShowsTheOwnersEstateAndEachTileOpensItsScreen() {
		PropertyActivity home = propertyHome(logInToCentre(DEMO));
		assertEquals("西湖花园", text(home, R.id.property_tv_title));
		// The demo estate shows a single banner page.
		assertEquals(1, ((ViewPager) home.findViewById(R.id.vpc_bvp)).getAdapter().getCount());
		assertEquals("物业电话 投诉 满意度调查 物业介绍 报修 公告", tiles(home));
		home.findViewById(R.id.property_tv_tel).performClick();
		// The phone view dials the estate's number through a tel: intent.
		assertEquals("tel:0571-88880001", next(home).getDataString());
		// These are ordered as the first six tiles appear, so TILES[i] must open screens[i].
		Class<?>[] screens = { PropertyPhoneActrvity.class, PropertyComplaintsActivity.class, PropertySatisfactionTypeActivity.class,
				PropertyIntroductionTabActivity.class, PropertyRepairActivity.class, PropertyPlacardActivity.class };
		for (int i = 0; i < screens.length; i++) {
			home.findViewById(TILES[i]).performClick();
			Activity screen = start(home, screens[i].asSubclass(Activity.class));
			// Every screen except the introduction at index 3 must receive the owner, with room
			// R001, as the "owner" extra.
			if (i != 3) assertEquals("R001", ((LnOwner) screen.getIntent().getSerializableExtra("owner")).getRoomCode());
			if (screen instanceof PropertyPlacardActivity) // its reply comes in this test, not while the next one starts
				waitFor(() -> ((ListView) screen.findViewById(R.id.property_placard_lv)).getAdapter() != null);
		}
	}

	@Test
	public void repairIsSubmittedAndShownInTheListAndDetail() {
		CenterActivity center = logInToCentre(DEMO);
		PropertyRepairActivity repair = start(tile(propertyHome(center), "报修"), PropertyRepairActivity.class);
		// Area row 1 and type row 1 appear later in the detail as 公共区域 and 门窗维修.
		pick(repair.findViewById(R.id.property_repair_rl_area), 1);
		pick(repair.findViewById(R.id.property_repair_rl_type), 1);
		type(repair, R.id.property_repair_et_obj, "楼道灯");
		type(repair, R.id.property_repair_et_context, "三楼楼道灯不亮");
		// Row 0 of the time wheel is the first bookable slot. Its text is kept to compare with the
		// detail.
		pick(repair.findViewById(R.id.property_repair_rl_time), 0);
		String time = text(repair, R.id.property_repair_tv_time);
		repair.findViewById(R.id.property_repair_tv).performClick();
		waitFor(() -> "提交报修成功".equals(ShadowToast.getTextOfLatestToast()));
		// A successful submit clears the form, including the time.
		assertEquals("", text(repair, R.id.property_repair_tv_time));

		center.findViewById(R.id.center_rl_bx).performClick();
		PropertyRepairListActivity list = start(center, PropertyRepairListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.property_repair_list_lv);
		waitFor(() -> lv.getAdapter() != null);
		// The list opens on its first segment, which does not hold the new repair. The second
		// segment, tapped next, must list it first.
		assertFalse(names(lv, R.id.item_property_repair_tv_name).contains("楼道灯"));
		((ViewGroup) list.findViewById(R.id.property_repair_seg_title)).getChildAt(1).performClick();
		waitFor(() -> names(lv, R.id.item_property_repair_tv_name).startsWith("楼道灯"));
		lv.performItemClick(null, 0, 0);
		PropertyRepairDetailActivity detail = start(list, PropertyRepairDetailActivity.class);
		waitFor(() -> text(detail, R.id.property_repair_detail_tv_remark).length() > 0);
		assertEquals("三楼楼道灯不亮", text(detail, R.id.property_repair_detail_tv_remark));
		assertEquals("门窗维修", text(detail, R.id.property_repair_detail_tv_type));
		assertEquals("公共区域", text(detail, R.id.property_repair_detail_tv_area));
		assertEquals(time, text(detail, R.id.property_repair_detail_tv_pre_time));
		assertEquals("西湖花园 1幢1单元101 楼道灯", text(detail, R.id.property_repair_detail_tv_address));
		// The contact shown is the logged-in demo user, since the form never asks for one.
		assertEquals("演示用户 13900000001", text(detail, R.id.property_repair_detail_tv_linkname) + " " + text(detail, R.id.property_repair_detail_tv_phone));
	}

	@Test
	public void repairFormAsksForEachFieldInTurn() {
		PropertyRepairActivity repair = start(indexTile(logInToCentre(DEMO), R.id.index_ll2), PropertyRepairActivity.class);
		// There are five asks but only four fills. The time is never filled, so the last tap must
		// ask for it.
		String[] asks = { "请选择报修区域", "请选择报修类别", "请输入报修位置", "请输入报修内容", "请输入预约时间" };
		Runnable[] fills = { () -> pick(repair.findViewById(R.id.property_repair_rl_area), 0),
				() -> pick(repair.findViewById(R.id.property_repair_rl_type), 0),
				() -> type(repair, R.id.property_repair_et_obj, "厨房"), () -> type(repair, R.id.property_repair_et_context, "水管漏水") };
		for (int i = 0; i < asks.length; i++) {
			repair.findViewById(R.id.property_repair_tv).performClick();
			assertEquals(asks[i], ShadowToast.getTextOfLatestToast());
			if (i < fills.length) fills[i].run();
		}
	}

	/** From minute 45 on, a time wheel's first hour is the next one (of the next day past 23:00), not 00. */
	@Test
	public void timeWheelsStartInTheNextHourFromMinute45() {
		CenterActivity center = logInToCentre(DEMO);
		// The zone is saved first because clockAt replaces the default zone for the whole JVM.
		TimeZone zone = TimeZone.getDefault();
		try {
			// At minute 50 the first hour rolls to the next one, and with the four-hour lead the
			// first slot is 5 hours on. For 19:50 that is 00 of the next day.
			for (int hour : new int[] { 10, 19 }) { // repairs are booked from 4 hours on
				clockAt(hour, 50);
				PropertyRepairActivity repair = start(tile(propertyHome(center), "报修"), PropertyRepairActivity.class);
				repair.findViewById(R.id.property_repair_rl_time).performClick();
				assertFirstSlot(5);
				popup().getContentView().findViewById(R.id.wheel_btn).performClick();
				// Confirming row 0 writes the slot's date and its hour with the :15 to :30 range.
				// %<t reuses the same Calendar for each field.
				assertEquals(String.format("%tF %<tH:15-%<tH:30", hence(5)), text(repair, R.id.property_repair_tv_time));
			}
			// At 23:50 the smart-home wheels, which are one hour on, must start at 00 of the next
			// day.
			clockAt(23, 50);
			center.findViewById(R.id.mn_ll_zsh).performClick();
			FirstxuActivity smart = start(center, FirstxuActivity.class);
			smart.findViewById(R.id.btn_cz).performClick();
			// The add button on the device screen pops a time wheel that is checked the same way.
			// The timer button on the light screen below does the same.
			start(smart, DeviceCZActivity.class).findViewById(R.id.btnAdd).performClick();
			assertFirstSlot(1);
			smart.findViewById(R.id.btn_deng).performClick();
			start(smart, DeviceDengActivity.class).findViewById(R.id.btndingshi).performClick();
			assertFirstSlot(1);
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void complaintFromTheHomeTileIsListed() {
		PropertyComplaintsActivity form = start(indexTile(logInToCentre(DEMO), R.id.index_ll4), PropertyComplaintsActivity.class);
		assertEquals("西湖花园", text(form, R.id.property_complaints_tv_wy));
		assertEquals("演示用户 13900000001", text(form, R.id.property_complaints_tv_name) + " " + text(form, R.id.property_complaints_tv_phone));
		form.findViewById(R.id.property_complaints_tv).performClick();
		assertEquals("请选择投诉类别", ShadowToast.getTextOfLatestToast());
		pick(form.findViewById(R.id.property_complaints_rl_type), 2);
		assertEquals("噪音扰民", text(form, R.id.property_complaints_tv_type));
		type(form, R.id.property_complaints_et_obj, "夜间施工");
		type(form, R.id.property_complaints_et_context, "23点后仍在施工");
		form.findViewById(R.id.property_complaints_tv).performClick();
		waitFor(() -> "提交投诉成功".equals(ShadowToast.getTextOfLatestToast()));
		form.findViewById(R.id.property_complaints_tv).performClick();
		assertEquals("请选择投诉类别", ShadowToast.getTextOfLatestToast()); // the category went with the rest of the form
		form.findViewById(R.id.property_complaints_tv_title_right).performClick();
		PropertyComplaintsListActivity list = start(form, PropertyComplaintsListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.property_complaints_list_lv);
		waitFor(() -> names(lv, R.id.item_property_complaints_tv_name).startsWith("夜间施工"));
	}

	@Test
	public void satisfactionTypeOpensItsQuestions() {
		PropertySatisfactionTypeActivity types = start(tile(propertyHome(logInToCentre(DEMO)), "满意度调查"), PropertySatisfactionTypeActivity.class);
		ListView lv = (ListView) types.findViewById(R.id.property_satisfaction_type_lv);
		waitFor(() -> "保洁服务 安保服务".equals(names(lv, R.id.item_property_satisfaction_type_tv_name)));
		lv.performItemClick(null, 1, 1);
		PropertySatisfactionActivity items = start(types, PropertySatisfactionActivity.class);
		ListView lv2 = (ListView) items.findViewById(R.id.property_satisfaction_lv);
		waitFor(() -> "门岗值守是否规范".equals(names(lv2, R.id.item_property_satisfaction_type_tv_name)));
	}

	@Test
	public void noticesOfTheEstateOpenAsText() {
		PropertyPlacardActivity notices = start(indexTile(logInToCentre(DEMO), R.id.index_ll3), PropertyPlacardActivity.class);
		ListView lv = (ListView) notices.findViewById(R.id.property_placard_lv);
		waitFor(() -> "停水通知 消防演练".equals(names(lv, R.id.item_property_placard_tv_name)));
		lv.performItemClick(null, 0, 0);
		PropertyPlacardDetailActivity detail = start(notices, PropertyPlacardDetailActivity.class);
		assertEquals("停水通知", text(detail, R.id.property_placard_detail_tv_name));
		assertEquals("5月20日 9:00-12:00 小区停水检修。", text(detail, R.id.property_placard_detail_wv_detail).trim());
	}

	@Test
	public void introductionScreensSwitchTabs() {
		CenterActivity center = logInToCentre(DEMO);
		PropertyIntroductionActivity intro = start(indexTile(center, R.id.index_ll5), PropertyIntroductionActivity.class);
		// The tab screen's first name arrives after a reply, so the test polls for it.
		waitFor(() -> "物业简介".equals(text(intro, R.id.property_introduction_tab_tv_name)));
		intro.findViewById(R.id.property_introduction_tab_tv_top3).performClick();
		waitFor(() -> "联系我们".equals(text(intro, R.id.property_introduction_tab_tv_name)));
		assertTrue(text(intro, R.id.property_introduction_tab_tv_detail).startsWith("客服热线"));

		PropertyIntroductionTabActivity tab = start(tile(propertyHome(center), "物业介绍"), PropertyIntroductionTabActivity.class);
		assertTrue(text(tab, R.id.property_introduction_tab_tv_name).startsWith("北京"));
		tab.findViewById(R.id.property_introduction_tab_tv_top2).performClick();
		assertTrue(text(tab, R.id.property_introduction_tab_tv_name).startsWith("重庆"));
	}

	/** A user who owns nothing is sent from the property home to pick a city, then an estate. */
	@Test
	public void withoutAnOwnerThePropertyHomePicksCityThenEstate() {
		CenterActivity center = OwnerTest.newUser("13911110003");
		center.findViewById(R.id.mn_rl_wy).performClick();
		PropertyActivity home = start(center, PropertyActivity.class);
		// With no owner, the home starts CityActivity for a result right away.
		ShadowActivity.IntentForResult toCity = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(CityActivity.class.getName(), toCity.intent.getComponent().getClassName());
		CityActivity city = Robolectric.buildActivity(CityActivity.class, toCity.intent).setup().get();
		ListView cities = (ListView) city.findViewById(R.id.city_lv);
		waitFor(() -> "杭州 上海 南京".equals(names(cities, R.id.item_city_tv_name)));
		// Picking the first city starts the estate list for a result in turn.
		cities.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult toFloor = shadowOf(city).getNextStartedActivityForResult();
		FloorListActivity floors = Robolectric.buildActivity(FloorListActivity.class, toFloor.intent).setup().get();
		ListView lv = (ListView) floors.findViewById(R.id.floor_list_lv);
		waitFor(() -> "西湖花园 钱塘府".equals(names(lv, R.id.item_floor_tv_name)));
		lv.performItemClick(null, 1, 1);
		assertTrue(floors.isFinishing());
		// Results are passed back by hand: the estate list's result goes to the city screen, whose
		// own result then goes to the home.
		shadowOf(city).receiveResult(toFloor.intent, Activity.RESULT_OK, shadowOf(floors).getResultIntent());
		assertTrue(city.isFinishing());
		shadowOf(home).receiveResult(toCity.intent, Activity.RESULT_OK, shadowOf(city).getResultIntent());
		assertEquals("钱塘府", text(home, R.id.property_tv_title));
		waitFor(() -> "物业电话 物业介绍 报修 公告".equals(tiles(home)));
		home.findViewById(R.id.property_ll3).performClick();
		// A non-owner gets the four-tile menu. Tile 3 needs verification and only shows a toast.
		assertEquals("经过业主验证才可使用物业相关功能", ShadowToast.getTextOfLatestToast());
		home.findViewById(R.id.property_ll2).performClick();
		// Tile 2 still opens, and it carries the picked estate F002 rather than an owner.
		assertEquals("F002", ((LnFloor) next(home).getSerializableExtra("floor")).getCode());
	}

	/** Each estate picked shows the phone of the owner found there, the number a tap dials; none where there is none. */
	@Test
	public void thePhoneShownFollowsTheEstatePicked() {
		logInToCentre(DEMO);
		// The home is built with no owner extra, so it starts the city picker at once. Its request
		// intent is reused for each result below.
		PropertyActivity home = Robolectric.buildActivity(PropertyActivity.class).setup().get(); // no owner came with it
		ShadowActivity.IntentForResult toCity = shadowOf(home).getNextStartedActivityForResult();
		String[][] picks = { { "F001", "0571-88880001" }, { "F002", "" } };
		for (String[] pick : picks) {
			LnFloor floor = new LnFloor();
			floor.setCode(pick[0]);
			// Each pass hands back a floor with only its code set.
			shadowOf(home).receiveResult(toCity.intent, Activity.RESULT_OK, new Intent().putExtra("floor", floor));
			// The phone text is polled for each estate: F001 has an owner with a number, while
			// F002 has none, so the text ends empty.
			waitFor(() -> pick[1].equals(text(home, R.id.property_tv_tel)));
		}
	}

	// ---- the way there ----

	/** Bottom menu 物业: the property home with its tiles. */
	static PropertyActivity propertyHome(Activity from) {
		from.findViewById(R.id.mn_rl_wy).performClick();
		PropertyActivity home = start(from, PropertyActivity.class);
		// This waits until at least one tile is visible, since the menu fills in after a reply.
		waitFor(() -> tiles(home).length() > 0);
		return home;
	}

	/** Bottom menu 首页, then the home tile: the screen it opens. */
	static Activity indexTile(Activity from, int tileId) {
		from.findViewById(R.id.mn_ll_index).performClick();
		IndexActivity index = start(from, IndexActivity.class);
		// Home tiles appear only once loaded, so the tap waits until this tile is visible.
		waitFor(() -> index.findViewById(tileId).getVisibility() == View.VISIBLE);
		index.findViewById(tileId).performClick();
		return index;
	}

	/** Taps the property tile with that name: the home, whose next screen is the tile's. */
	static Activity tile(PropertyActivity home, String name) {
		for (int i = 0; i < TILES.length; i++) {
			// Only a visible tile with exactly this name is tapped. If none matches, nothing is
			// tapped and no screen is started.
			if (home.findViewById(TILES[i]).getVisibility() == View.VISIBLE && name.equals(text(home, NAMES[i]))) home.findViewById(TILES[i]).performClick();
		}
		return home;
	}

	static String tiles(PropertyActivity home) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < TILES.length; i++) {
			// Hidden tiles are skipped and the names are joined by single spaces, so the string
			// lists the menu as it is shown.
			if (home.findViewById(TILES[i]).getVisibility() == View.VISIBLE) b.append(b.length() > 0 ? " " : "").append(text(home, NAMES[i]));
		}
		return b.toString();
	}

	/** Opens a wheel by tapping `opener`, turns it to `index` and confirms. */
	static void pick(View opener, int index) {
		opener.performClick();
		// The wheel is a popup that shows up after the tap, so the helper polls until it is
		// showing.
		waitFor(() -> popup() != null && popup().isShowing());
		WheelView2 wheel = popup();
		// Only the first wheel is turned. The confirm button then writes the choice back to the
		// opener's screen.
		wheel.firstView.setCurrentItem(index);
		wheel.getContentView().findViewById(R.id.wheel_btn).performClick();
	}

	static WheelView2 popup() {
		// The application's most recent popup window is taken to be the wheel.
		return (WheelView2) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The shown time wheel's first day and hour are those of the clock `hours` hours on. */
	static void assertFirstSlot(int hours) {
		Calendar slot = hence(hours);
		String[] week = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		// The month is MONTH + 1 because Calendar months start at 0. DAY_OF_WEEK runs from 1 for
		// Sunday to 7, hence the -1 to index week.
		assertEquals((slot.get(Calendar.MONTH) + 1) + "月" + slot.get(Calendar.DATE) + "日 " + week[slot.get(Calendar.DAY_OF_WEEK) - 1],
				popup().firstList.get(0).getWheelName());
		// The hour wheel's first entry must be the slot's two-digit hour.
		assertEquals(String.format("%tH", slot), popup().secondList.get(0).getWheelName());
	}

	static Calendar hence(int hours) {
		// Calendar.getInstance uses the default zone, so the result follows clockAt.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.HOUR_OF_DAY, hours);
		return c;
	}

	/** Puts the default clock zone where the local time now is hour:minute. */
	static void clockAt(int hour, int minute) {
		// now is milliseconds since UTC midnight, because the epoch starts at a UTC midnight and
		// this ignores leap seconds.
		long day = 24 * 3600000L, now = System.currentTimeMillis() % day;
		// Adding half a day before floorMod and subtracting it after wraps the offset into -12h to
		// +12h. For example, at 02:00 UTC a target of 10:50 gives +8h50m, while at 20:00 UTC it
		// gives -9h10m rather than +14h50m.
		long offset = Math.floorMod((hour * 60 + minute) * 60000L - now + day / 2, day) - day / 2;
		// SimpleTimeZone with this constructor has no daylight saving, so the offset stays fixed.
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
	}

	// ---- helpers ----

	/** The texts at `id` of a list's rows, space-separated. */
	static String names(ListView lv, int id) {
		StringBuilder b = new StringBuilder();
		// A list whose adapter is not set yet gives an empty string instead of failing, which the
		// waitFor checks rely on.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			b.append(i > 0 ? " " : "").append(text(row, id));
		}
		return b.toString();
	}

	/** Taps the "get code" view: the new code the stand-in sent to the phone. */
	static String sms(View send, String phone) {
		// The previous code is remembered so that only a code sent by this tap counts. The wait
		// treats null as no code sent yet.
		String old = Backend.lastSmsCode(phone);
		send.performClick();
		waitFor(() -> Backend.lastSmsCode(phone) != null && !Backend.lastSmsCode(phone).equals(old));
		return Backend.lastSmsCode(phone);
	}
}
