/*
 * Exercises the smart-home screens once a gateway is bound, with the gateway server answering the
 * app's gateway calls and the backend answering login. Most tests go through gatewayHome(): log
 * the demo account in, open 智慧生活, feed a scan result to the gateway check, pick the listed gateway
 * and wait until the scene and area pagers show tiles. Tests then click tiles and device rows and
 * wait, through waitFor, until the gateway's polled states and the screens both show the expected
 * result. Tests that change the gateway's scene, area and device arrays in place, or feed it
 * notices, undo those changes in finally blocks.
 */
package com.ln.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static com.ln.TestServers.waitFor;
import static com.ln.activity.Screens.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.qr_codescan.MipcaActivityCapture;
import com.ln.TestServers;
import com.quanelix.vovo.sdk.model.Area;
import com.quanelix.vovo.sdk.model.Scene;
import com.quanelix.vovo.sdk.smart.Gateway;
import com.quanelix.vovo.sdk.smart.LNCCImpl;
import com.utils.ServiceUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.gateway.GatewayStandIn;

/** Smart-home jobs against the gateway stand-in: bind by scan, the scene and area pages, control, scenes. */
@RunWith(RobolectricTestRunner.class)
public class SmartHomeTest {

	/**
	 * Both servers start before each test; TestServers.gateway() also returns the GatewayStandIn
	 * that later waits poll.
	 */
	@Before
	public void servers() {
		TestServers.backend();
		TestServers.gateway();
	}

	@Test
	public void bindGatewayByScanThenLogIn() {
		VerifyGatewayActivity verify = verifyScreen();
		LinearLayout list = (LinearLayout) verify.findViewById(R.id.gatewayList);
		// Three scans in turn: an empty result adds no row, an unknown serial gives 添加网关失败 and no
		// row, and the known serial adds one row.
		scan(verify, "");
		assertEquals(0, list.getChildCount());
		scan(verify, "XX0000000000");
		waitFor(() -> "添加网关失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, list.getChildCount());
		scan(verify, GatewayStandIn.SERIAL);
		waitFor(() -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		assertEquals(GatewayStandIn.SERIAL + " : ", text(row, R.id.item_lable));
		assertEquals(GatewayStandIn.NAME, text(row, R.id.item_value));
		row.performClick();
		Intent first = next(verify);
		assertEquals(FirstActivity.class.getName(), first.getComponent().getClassName());
		// Picking the row opens FirstActivity and stores 998877 under login_cg in the setting
		// preferences.
		assertEquals("998877", verify.getSharedPreferences("setting", 0).getString("login_cg", null));
	}

	@Test
	public void firstScreenShowsScenesAndAreasAndTheirDevices() {
		FirstActivity first = gatewayHome();
		// page() lays each pager out and returns its first page; tiles() reads the visible names
		// in order.
		View scenes = page(first, R.id.viewPager), areas = page(first, R.id.second_viewPager);
		assertEquals("在家 外出 全开 全关", tiles(scenes));
		assertEquals("主人房 厨房 卫生间", tiles(areas));
		areas.findViewById(R.id.controller_i5).performClick();
		// Each tile opens a fresh DeviceListActivity, so the second list is read from its own
		// screen.
		assertEquals("主卧灯 主卧窗帘", devices(start(first, DeviceListActivity.class)));
		scenes.findViewById(R.id.controller_i2).performClick();
		assertEquals("主卧灯 主卧窗帘 厨房灯 卫生间灯", devices(start(first, DeviceListActivity.class)));
		// 首页, then 智慧生活 again: a new smart-home screen shows what the gateway has
		first.findViewById(R.id.mn_ll_index).performClick();
		IndexActivity index = start(first, IndexActivity.class);
		index.findViewById(R.id.mn_ll_zsh).performClick();
		assertEquals("在家 外出 全开 全关", tiles(page(start(index, FirstActivity.class), R.id.viewPager)));
	}

	@Test
	public void switchChannelsRunScenesAndMyDevices() {
		// gw is only polled through state() inside waitFor until the values each click should
		// produce appear.
		GatewayStandIn gw = TestServers.gateway();
		FirstActivity first = gatewayHome();
		page(first, R.id.viewPager).findViewById(R.id.controller_i4).performClick();
		// open() keeps the controller so the screen can be paused, stopped and destroyed before
		// the next list opens.
		ActivityController<DeviceListActivity> scene = open(first, DeviceListActivity.class);
		scene.get().findViewById(R.id.button0).performClick();
		// Running the scene must bring the four polled states to 0, 4, 0 and 0 before its label is
		// checked.
		waitFor(() -> gw.state(1) == 0 && gw.state(2) == 4 && gw.state(3) == 0 && gw.state(4) == 0);
		assertEquals("启动全关模式", text(scene.get().getWindow().getDecorView(), R.id.button0));
		scene.pause().stop().destroy();

		page(first, R.id.second_viewPager).findViewById(R.id.controller_i5).performClick();
		ActivityController<DeviceListActivity> room = open(first, DeviceListActivity.class);
		// row() repopulates the list on every call, so each check reads the row as the list draws
		// it after the gateway's reply.
		row(room.get(), 0).findViewById(R.id.button1).performClick();
		waitFor(() -> gw.state(1) == 1 && ((CompoundButton) row(room.get(), 0).findViewById(R.id.button1)).isChecked());
		row(room.get(), 0).findViewById(R.id.button1).performClick();
		waitFor(() -> gw.state(1) == 0 && !((CompoundButton) row(room.get(), 0).findViewById(R.id.button1)).isChecked());
		row(room.get(), 1).findViewById(R.id.button1).performClick(); // curtain on RS485: open, then stop
		waitFor(() -> gw.state(2) == 1 && ((CompoundButton) row(room.get(), 1).findViewById(R.id.button1)).isChecked());
		row(room.get(), 1).findViewById(R.id.button2).performClick();
		waitFor(() -> gw.state(2) == 0);
		room.pause().stop().destroy();

		first.findViewById(R.id.itemButton).performClick();
		DeviceAdd001Activity mine = start(first, DeviceAdd001Activity.class);
		assertEquals("主卧灯 主卧窗帘 厨房灯 卫生间灯", devices(mine));
		// Row 3 is the fourth name listed, 卫生间灯; its button2 must bring state 4 to 2 and show as
		// checked.
		row(mine, 3).findViewById(R.id.button2).performClick();
		waitFor(() -> gw.state(4) == 2 && ((CompoundButton) row(mine, 3).findViewById(R.id.button2)).isChecked());
	}

	@Test
	public void scenePagesAndAreaPagesShrinkWhileALaterPageIsShown() {
		FirstActivity first = gatewayHome();
		FirstxuActivity firstxu = Robolectric.buildActivity(FirstxuActivity.class).setup().get();
		ViewPager[] pagers = { (ViewPager) first.findViewById(R.id.viewPager), (ViewPager) first.findViewById(R.id.second_viewPager),
				(ViewPager) firstxu.findViewById(R.id.viewPager), (ViewPager) firstxu.findViewById(R.id.second_viewPager) };
		// These arrays belong to the gateway object and are changed in place; the finally block
		// removes ids 101 to 119 so the original scenes and areas remain.
		SparseArray<Object> scenes = ServiceUtil.getGateway().getAllSceneArray(), areas = ServiceUtil.getGateway().getAreaArray();
		try {
			// the gateway reports new scenes and areas: nine of each, three pages
			for (int id = 101; scenes.size() < 9 || areas.size() < 9; id++) {
				Scene scene = new Scene();
				scene.setId(id);
				scene.setName("情景" + id);
				if (scenes.size() < 9) scenes.put(id, scene);
				Area area = new Area();
				area.setId(id);
				area.setName("房间" + id);
				if (areas.size() < 9) areas.put(id, area);
			}
			// The broadcasts make both screens rebuild their scene and area pagers.
			gatewayAdded(first);
			for (ViewPager pager : pagers) {
				waitFor(() -> pager.getAdapter().getCount() == 3);
				// Each of the four pagers jumps to page index 2, its last page.
				pager.setCurrentItem(2, false);
			}
			// four of each are deleted while the third page is shown; the next report rebuilds two pages
			for (int id = 101; scenes.size() > 5 || areas.size() > 5; id++) {
				if (scenes.size() > 5) scenes.remove(id);
				if (areas.size() > 5) areas.remove(id);
			}
			gatewayAdded(first);
			for (ViewPager pager : pagers) {
				waitFor(() -> pager.getAdapter().getCount() == 2);
				// With page 2 gone, each pager must fall back to its new last page, index 1.
				assertEquals(1, pager.getCurrentItem());
				assertEquals(2, pager.getChildCount()); // the new two pages, no old one left
				pager.setCurrentItem(0, false); // swiping on moves the dots of the new list
			}
		} finally {
			// Covers every id the loops above could have added, even if an assertion failed
			// midway.
			for (int id = 101; id < 120; id++) {
				scenes.remove(id);
				areas.remove(id);
			}
		}
	}

	@Test
	public void roomListShowsADeviceTheGatewayAddsUntilItIsDeleted() {
		FirstActivity first = gatewayHome();
		page(first, R.id.second_viewPager).findViewById(R.id.controller_i5).performClick();
		ActivityController<DeviceListActivity> room = open(first, DeviceListActivity.class);
		assertEquals("主卧灯 主卧窗帘", devices(room.get()));
		Gateway gw = ServiceUtil.getGateway();
		try {
			// DEVICE>110: a one-channel switch 床头灯 (id 9) added to 主人房 (area 1)
			gw.messageReceived(notice("DEVICE>110>12>9>1>1>1>0>0>0>0>床头灯>4800>8>78>1>9>0>0>床头灯>0>0>"));
			// The open room list picks up the new device from the notice without being reopened.
			waitFor(() -> "主卧灯 主卧窗帘 床头灯".equals(devices(room.get())));
			// SCENES>214: the first scene switches it on, then DEVICE>111: the gateway deletes it again
			Scene scene = (Scene) gw.getSceneArray().valueAt(0);
			// The notice carries the first scene's id; afterwards that scene must hold device 9.
			gw.messageReceived(notice("SCENES>214>" + scene.getId() + ">9>0>1>"));
			assertNotNull(scene.getAllDevices().get(9));
			gw.messageReceived(notice("DEVICE>111>9>"));
			waitFor(() -> "主卧灯 主卧窗帘".equals(devices(room.get())));
			assertNull(scene.getAllDevices().get(9));
		} finally {
			// Device 9 is removed from the gateway and from area 1 whatever happened above, and
			// the room screen is torn down.
			gw.getDeviceArray().remove(9);
			((Area) gw.getAreaArray().get(1)).getDeviceArray().remove(9);
			room.pause().stop().destroy();
		}
	}

	// ---- the way there ----

	/** Binds the stand-in's gateway and logs in to it: the smart-home screen it opens. */
	static FirstActivity gatewayHome() {
		VerifyGatewayActivity verify = verifyScreen();
		LinearLayout list = (LinearLayout) verify.findViewById(R.id.gatewayList);
		scan(verify, GatewayStandIn.SERIAL);
		waitFor(() -> list.getChildCount() == 1);
		list.getChildAt(0).performClick();
		FirstActivity first = start(verify, FirstActivity.class);
		// Waits for four scene tiles and at least one area name, so the pagers are filled before
		// any test clicks them.
		waitFor(() -> tiles(page(first, R.id.viewPager)).split(" ").length == 4 && tiles(page(first, R.id.second_viewPager)).length() > 0);
		return first;
	}

	/** Login -> 智慧生活 -> 验证网关. */
	static VerifyGatewayActivity verifyScreen() {
		FirstxuActivity firstxu = smartHome();
		// title_right_text on the unverified smart-home screen opens the gateway check.
		firstxu.findViewById(R.id.title_right_text).performClick();
		return start(firstxu, VerifyGatewayActivity.class);
	}

	/** Logs in and opens 智慧生活: the smart-home screen of a user whose gateway is not verified yet. */
	static FirstxuActivity smartHome() {
		CenterActivity center = logInToCentre(DEMO);
		center.findViewById(R.id.mn_ll_zsh).performClick();
		return start(center, FirstxuActivity.class);
	}

	/**
	 * Clicks scan, takes the MipcaActivityCapture request and returns serial under result with
	 * RESULT_OK, as a scanner would. The extra getNextStartedActivity() drops that same start from
	 * the plain list of started screens, so a later next(verify) sees only the screen the row
	 * click opens.
	 */
	static void scan(VerifyGatewayActivity verify, String serial) {
		verify.findViewById(R.id.btn_gateway_scan).performClick();
		Intent scan = shadowOf(verify).getNextStartedActivityForResult().intent;
		shadowOf(verify).getNextStartedActivity();
		assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
		shadowOf(verify).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", serial));
	}

	// ---- helpers ----

	/** A gateway notice as the stand-in frames it: its serial, then the text. */
	static LNCCImpl notice(String text) {
		// The serial's bytes come first; copyOf pads them with zeros or cuts them to 12 bytes, and
		// the text is copied in from index 12, so a 3-byte text gives a 15-byte notice.
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		byte[] notice = Arrays.copyOf(GatewayStandIn.SERIAL.getBytes(StandardCharsets.UTF_8), 12 + bytes.length);
		System.arraycopy(bytes, 0, notice, 12, bytes.length);
		return new LNCCImpl(503, 2, 0, 0, notice);
	}

	/** The first page of a scene or area pager (laid out), or null. */
	static View page(Activity a, int pagerId) {
		ViewPager pager = (ViewPager) a.findViewById(pagerId);
		// A pager has no child pages until it is measured and laid out; 480 by 300 pixels gives it
		// a size so its first page is created.
		pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		pager.layout(0, 0, 480, 300);
		return pager.getChildCount() == 0 ? null : pager.getChildAt(0);
	}

	/** The names on a page's shown tiles. */
	static String tiles(View page) {
		StringBuilder b = new StringBuilder();
		for (int id : new int[] { R.id.item_text_i, R.id.item_text_ii, R.id.item_text_iii, R.id.item_text_iiii }) {
			// A null page yields an empty string rather than an exception.
			TextView t = page == null ? null : (TextView) page.findViewById(id);
			// Only visible tiles with text count, joined by single spaces, as in 在家 外出 全开 全关.
			if (t != null && t.getVisibility() == View.VISIBLE && t.getText().length() > 0) b.append(b.length() > 0 ? " " : "").append(t.getText());
		}
		return b.toString();
	}

	/**
	 * populateItems makes the ListView create its item views; without it getChildAt(i) finds no
	 * row in this test.
	 */
	static View row(Activity a, int i) {
		ListView list = (ListView) a.findViewById(R.id.listView1);
		shadowOf(list).populateItems();
		return list.getChildAt(i);
	}

	/** The device names of a device list. */
	static String devices(Activity a) {
		ListView list = (ListView) a.findViewById(R.id.listView1);
		StringBuilder b = new StringBuilder();
		// Names are joined by single spaces in adapter order, each row read through row().
		for (int i = 0; i < list.getAdapter().getCount(); i++) b.append(i > 0 ? " " : "").append(text(row(a, i), R.id.name));
		return b.toString();
	}

	/** What ServiceUtil broadcasts when the gateway reports a new scene and a new area. */
	static void gatewayAdded(Activity a) {
		// Sends onSceneAdd, then onAreaAdd, in the messageType extra on the action the smart-home
		// screens react to.
		for (String type : new String[] { "onSceneAdd", "onAreaAdd" }) {
			a.sendBroadcast(new Intent("com.elmenex.automatic.automatic.FirstActivity").putExtra("messageType", type));
		}
	}

	/**
	 * Like Screens.start(), but returns the controller, so the caller can pause, stop and destroy
	 * the screen itself.
	 */
	static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
		return Robolectric.buildActivity(type, next(from, type)).setup();
	}
}
