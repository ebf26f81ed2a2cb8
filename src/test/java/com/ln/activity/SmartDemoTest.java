/*
 * Drives the smart-home screens that work without a bound gateway, reaching most of them through
 * SmartHomeTest.smartHome(), which logs the demo account in first. Each test clicks views, then
 * waits through TestServers.waitFor or asserts on toasts, view text, colours, enabled state or
 * stored rows. The backend and licence servers are started before each test, so the login and the
 * BroadLink demo's pairing get replies. One test reads back the SQLite row a screen saves, and
 * another counts CloseGuard reports raised inside intiDevice.
 */
package com.ln.activity;

import static com.ln.TestServers.waitFor;
import static com.ln.activity.Screens.start;
import static com.ln.activity.Screens.text;
import static com.ln.activity.SmartHomeTest.smartHome;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ln.TestServers;
import com.utils.SqlUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The smart-home screens that need no gateway: the Wi-Fi plug, the demo rooms and devices, the BroadLink demo. */
@RunWith(RobolectricTestRunner.class)
public class SmartDemoTest {

	/**
	 * Runs before every test: the backend answers the login inside smartHome(), and the licence
	 * server answers the BroadLink demo's pairing request.
	 */
	@Before
	public void servers() {
		TestServers.backend();
		TestServers.licence();
	}

	@Test
	public void addWifiPlug() {
		FirstxuActivity home = smartHome();
		// itemButton opens the device list; from there layout_add leads to the add-device chooser
		// and imageView1 to the Wi-Fi plug form.
		home.findViewById(R.id.itemButton).performClick();
		DeviceAdd001Activity mine = start(home, DeviceAdd001Activity.class);
		mine.findViewById(R.id.layout_add).performClick();
		NewAddDeviceActivity add = start(mine, NewAddDeviceActivity.class);
		add.findViewById(R.id.imageView1).performClick();
		AddZgActivity plug = start(add, AddZgActivity.class);
		EditText ssid = (EditText) plug.findViewById(R.id.device_name_editTextname);
		// An empty SSID must be refused with the Fail toast before the valid entry is tried.
		ssid.setText("");
		plug.findViewById(R.id.device_save_submit).performClick();
		waitFor(() -> "Fail".equals(ShadowToast.getTextOfLatestToast()));
		ssid.setText("MyHome");
		((EditText) plug.findViewById(R.id.device_name_editTextpassword)).setText("12345678");
		plug.findViewById(R.id.device_save_submit).performClick();
		// start() waits for the next intent and fails the test if a screen other than
		// DeviceCzCgActivity is started.
		start(plug, DeviceCzCgActivity.class);
		assertEquals(plug.getString(R.string.toast_probe_to_show_new_device), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void demoRoomsAndDevices() {
		FirstxuActivity home = smartHome();
		// The highlight colour: two clicks of button0 must flip switch1's text colour, with one of
		// the two states orange.
		int orange = home.getResources().getColor(R.color.font_orange_color);
		int[] rooms = { R.id.btn_zj, R.id.btn_wc, R.id.btn_ws, R.id.btn_kt, R.id.btn_cf };
		Class<?>[] screens = { tn_sw_zj.class, tn_sw_wc.class, tn_sw_ws.class, tn_sw_kt.class, tn_sw_cf.class };
		// Room buttons and screen classes are paired by index; each room screen is closed through
		// include1 before the next room button is clicked.
		for (int i = 0; i < rooms.length; i++) {
			home.findViewById(rooms[i]).performClick();
			Activity screen = start(home, screens[i].asSubclass(Activity.class));
			assertEquals("智能生活", text(screen.getWindow().getDecorView(), R.id.title_center_text));
			CheckBox switch1 = (CheckBox) screen.findViewById(R.id.button1);
			screen.findViewById(R.id.button0).performClick();
			int first = switch1.getCurrentTextColor();
			screen.findViewById(R.id.button0).performClick();
			// The check holds whichever state the screen starts in: the two colours differ and one
			// of them is orange.
			assertTrue(first != switch1.getCurrentTextColor() && (first == orange || switch1.getCurrentTextColor() == orange));
			screen.findViewById(R.id.include1).performClick();
			assertTrue(screen.isFinishing());
		}

		home.findViewById(R.id.btnkongtiao).performClick();
		DeviceKTActivity ac = start(home, DeviceKTActivity.class);
		String t = text(ac.getWindow().getDecorView(), R.id.tv_xiadu);
		ac.findViewById(R.id.zsh_apartment_tv_jia).performClick();
		// The text is parsed as an integer, so tv_xiadu must hold bare digits; for example 26 must
		// read 27 after one press of the plus view.
		assertEquals(String.valueOf(Integer.parseInt(t) + 1), text(ac.getWindow().getDecorView(), R.id.tv_xiadu));
		ac.findViewById(R.id.btnon).performClick();
		// Switching the unit off relabels btnon and disables the plus control.
		assertEquals("OFF", ((Button) ac.findViewById(R.id.btnon)).getText().toString());
		assertFalse(ac.findViewById(R.id.zsh_apartment_tv_jia).isEnabled());

		home.findViewById(R.id.btn_cz).performClick();
		DeviceCZActivity socket = start(home, DeviceCZActivity.class);
		socket.findViewById(R.id.btnczdingshi).performClick();
		assertEquals(View.VISIBLE, socket.findViewById(R.id.cz_dingshimain).getVisibility());
		socket.findViewById(R.id.btnAdd).performClick();
		// The time wheel opens as a PopupWindow rather than a view of the activity, so it is
		// reached through the application shadow's latest popup.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.wheel_btn).performClick();
		// Two-digit hours and minutes then 关灯, whatever time the wheel showed.
		assertTrue(text(socket.getWindow().getDecorView(), R.id.cz_ds_tv1).matches("\\d\\d:\\d\\d关灯"));

		home.findViewById(R.id.btn_deng).performClick();
		DeviceDengActivity light = start(home, DeviceDengActivity.class);
		light.findViewById(R.id.button1).performClick();
		assertFalse(light.findViewById(R.id.seekBar2).isEnabled());

		// The curtain screen is built directly, with no intent from the home screen.
		DeviceCLActivity curtain = Robolectric.buildActivity(DeviceCLActivity.class).setup().get();
		((SeekBar) curtain.findViewById(R.id.seekBar2)).setProgress(50);
		assertEquals("50", text(curtain.getWindow().getDecorView(), R.id.tv_yibai));

		SaveMyDeviceActivity save = Robolectric.buildActivity(SaveMyDeviceActivity.class).setup().get();
		save.findViewById(R.id.device_save_submit).performClick();
		// An empty name is refused before anything is saved.
		assertEquals("设备名不能为空！！", ShadowToast.getTextOfLatestToast());
		((EditText) save.findViewById(R.id.device_name_editText)).setText("书房插座");
		// Clicks repeat up to 50 times and stop as soon as a successful save finishes the screen.
		for (int i = 0; i < 50 && !save.isFinishing(); i++) save.findViewById(R.id.device_save_submit).performClick(); // the check passes 8 times in 10
		assertEquals("验证成功！！", ShadowToast.getTextOfLatestToast());
		// The saved row is read back under owner name test; the cursor and the database are both
		// closed afterwards.
		SqlUtil db = new SqlUtil(save, null, null, 1);
		Cursor rows = db.select(new String[] { "name" }, "ownername=?", new String[] { "test" }, null, null, null);
		assertTrue(rows.moveToFirst());
		assertEquals("书房插座", rows.getString(0));
		rows.close();
		db.close();
	}

	@Test
	public void smartHomeScreensCloseTheirDeviceQueries() {
		smartHome(); // the screen queries its devices when created and again when resumed
		// FirstActivity is built, paused and resumed so its device query runs again after the one
		// smartHome() triggers.
		Robolectric.buildActivity(FirstActivity.class).setup().pause().resume();
		// Counts CloseGuard errors whose stack passes through intiDevice; any such error means
		// that query left a cursor or database unclosed.
		long open = ShadowCloseGuard.getErrors().stream()
				.filter(t -> Arrays.stream(t.getStackTrace()).anyMatch(e -> "intiDevice".equals(e.getMethodName()))).count();
		assertEquals("cursors and databases left open by the device query", 0, open);
	}

	@Test
	public void broadLinkDemoProbesPairsAndIsRefusedItsParseLibrary() {
		// Fully qualified because this MainActivity lies in another package.
		com.example.broadlinksdkdemo.MainActivity demo = Robolectric.buildActivity(com.example.broadlinksdkdemo.MainActivity.class).setup().get();
		((EditText) demo.findViewById(R.id.device_name_editTextname)).setText("");
		demo.findViewById(R.id.device_save_submit).performClick();
		// An empty name field first gives the Fail toast, as on the Wi-Fi plug form.
		waitFor(() -> "Fail".equals(ShadowToast.getTextOfLatestToast()));
		demo.findViewById(R.id.btn_probe).performClick();
		ListView devices = (ListView) demo.findViewById(R.id.lv_device_list);
		assertEquals(0, devices.getAdapter().getCount()); // the click returns at once: the scan runs on its own thread
		// The scan's result shows as one row whose text is the device's MAC address.
		waitFor(() -> devices.getChildCount() == 1);
		TextView row = (TextView) devices.getChildAt(0);
		assertEquals("02:00:00:00:27:11", row.getText().toString());
		// Tapping the row starts pairing, which asks the licence server.
		shadowOf(devices).performItemClick(0);
		// the licence server refuses: the demo shows its own failure toast (its text kept as written)
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("\u6d93\u5b2d\u6d47"));
	}
}
