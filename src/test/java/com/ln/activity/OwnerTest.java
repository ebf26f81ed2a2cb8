/*
 * Exercises owner verification end to end. New accounts are registered and logged in, then rooms
 * are bound by turning the city, estate, building, unit and room wheels on OwnerActivity, and the
 * resulting OwnerListActivity and PropertyActivity are read back. The helpers newUser, bind and
 * choose chain these screens, building each activity from the intent its predecessor started. The
 * single taps and reads are done by PropertyTest's pick, names, sms and tiles, and by Screens'
 * start, type and text. Each test that makes a new user gives it a phone number of its own.
 */
package com.ln.activity;

import static com.ln.TestServers.waitFor;
import static com.ln.activity.PropertyTest.*;
import static com.ln.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ln.TestServers;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Owner jobs: binding a room through the chained pickers, my properties and the default one. */
@RunWith(RobolectricTestRunner.class)
public class OwnerTest {

	@Before
	public void servers() {
		// This runs before each test, ahead of any activity that is built.
		TestServers.backend();
	}

	@Test
	public void bindingThroughTheChainedPickersListsTheNewProperty() {
		// Wheel rows 0, 0, 0, 1 pick the second room in the first estate's first building and
		// unit. The list is read once its reply arrives.
		OwnerListActivity list = bind(newUser("13911110001"), 0, 0, 0, 1);
		ListView lv = (ListView) list.findViewById(R.id.owner_list_lv);
		waitFor(() -> "西湖花园 1幢1单元102".equals(names(lv, R.id.item_owner_tv_name)));
		// The empty text here marks this only property as the default. In the next test, the
		// second property's row shows 设为默认 instead.
		assertEquals("", names(lv, R.id.item_owner_tv_def));
	}

	@Test
	public void pickersWaitForTheirParentAndSubmitChecksInOrder() {
		CenterActivity center = logInToCentre(DEMO);
		center.findViewById(R.id.center_tv_yz).performClick();
		OwnerActivity owner = start(center, OwnerActivity.class);
		// Each picker refuses until its parent is chosen. Tapped in this order with nothing
		// picked, each gives the refusal for the level above it.
		int[] pickers = { R.id.owner_rl_xq, R.id.owner_rl_building, R.id.owner_rl_dyh, R.id.owner_rl_room };
		String[] refusals = { "请先选择城市", "请先选择小区", "请先选择楼号", "请先选择单元号" };
		for (int i = 0; i < pickers.length; i++) {
			owner.findViewById(pickers[i]).performClick();
			assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
		}
		// Submit checks the city first. After choose it checks the phone and then the code, and
		// those two report through setError rather than a toast.
		owner.findViewById(R.id.owner_tv).performClick();
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
		choose(owner, 0, 0, 0, 0);
		owner.findViewById(R.id.owner_tv).performClick();
		assertEquals("请输入手机号", ((EditText) owner.findViewById(R.id.owner_et_phone)).getError().toString());
		type(owner, R.id.owner_et_phone, DEMO);
		owner.findViewById(R.id.owner_tv).performClick();
		assertEquals("请输入验证码", ((EditText) owner.findViewById(R.id.owner_et_yzm)).getError().toString());
		type(owner, R.id.owner_et_yzm, "12345");
		owner.findViewById(R.id.owner_tv).performClick();
		waitFor(() -> "该房屋已验证".equals(ShadowToast.getTextOfLatestToast())); // R001 is the demo user's already
		// Switching to room 1 gets past the already-bound check. The code 12345, which was never
		// requested, is then refused.
		choose(owner, 0, 0, 0, 1);
		owner.findViewById(R.id.owner_tv).performClick();
		waitFor(() -> "验证码错误,请重新输入".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void setAsDefaultReordersAndThePropertyHomeSwitchesOwner() {
		CenterActivity center = newUser("13911110002");
		// The test binds room 1 of estate 0 first, then room 0 of estate 1. The list keeps that
		// order, with the first binding as the default.
		bind(center, 0, 0, 0, 1);
		bind(center, 1, 0, 0, 0);
		center.findViewById(R.id.center_rl_fc).performClick();
		OwnerListActivity list = start(center, OwnerListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.owner_list_lv);
		waitFor(() -> "西湖花园 1幢1单元102 钱塘府 A座1单元1001".equals(names(lv, R.id.item_owner_tv_name)));
		assertEquals(" 设为默认", names(lv, R.id.item_owner_tv_def));
		// This taps 设为默认 on the second row. The list reloads with that property first.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.item_owner_tv_def).performClick();
		waitFor(() -> "钱塘府 A座1单元1001 西湖花园 1幢1单元102".equals(names(lv, R.id.item_owner_tv_name)));
		View row = lv.getAdapter().getView(1, null, lv);
		// Row 1's view is passed back as convertView for row 0. The default owner's cell must then
		// have no click listener, so the adapter has to clear the listener it set for row 1.
		lv.getAdapter().getView(0, row, lv); // recycled for the default owner: nothing to set
		assertFalse(row.findViewById(R.id.item_owner_tv_def).hasOnClickListeners());

		// The property home opens on the estate of the new default.
		PropertyActivity home = propertyHome(center);
		assertEquals("钱塘府", text(home, R.id.property_tv_title));
		home.findViewById(R.id.property_tv_title).performClick();
		// Tapping the title starts the owner list for a result. The test builds that list, picks a
		// row, and hands its result intent back through receiveResult.
		ShadowActivity.IntentForResult pickOwner = shadowOf(home).getNextStartedActivityForResult();
		OwnerListActivity picker = Robolectric.buildActivity(OwnerListActivity.class, pickOwner.intent).setup().get();
		ListView lv2 = (ListView) picker.findViewById(R.id.owner_list_lv);
		waitFor(() -> lv2.getAdapter() != null && lv2.getAdapter().getCount() == 2);
		lv2.performItemClick(null, 1, 1);
		shadowOf(home).receiveResult(pickOwner.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("西湖花园", text(home, R.id.property_tv_title));
		assertEquals("0571-88880001", text(home, R.id.property_tv_tel));
		// Back on 西湖花园, the full menu of six tiles returns.
		waitFor(() -> "物业电话 投诉 满意度调查 物业介绍 报修 公告".equals(tiles(home)));
		home.findViewById(R.id.property_tv_title).performClick();
		pickOwner = shadowOf(home).getNextStartedActivityForResult();
		OwnerListActivity back = Robolectric.buildActivity(OwnerListActivity.class, pickOwner.intent).setup().get();
		ListView lv3 = (ListView) back.findViewById(R.id.owner_list_lv);
		waitFor(() -> lv3.getAdapter() != null && lv3.getAdapter().getCount() == 2);
		// Picking row 0 switches back to 钱塘府, whose menu has four tiles.
		lv3.performItemClick(null, 0, 0);
		shadowOf(home).receiveResult(pickOwner.intent, Activity.RESULT_OK, shadowOf(back).getResultIntent());
		waitFor(() -> "物业电话 物业介绍 报修 公告".equals(tiles(home))); // the shorter menu: no tile of the last one stays
	}

	/** A refused code request says why; once the wait is over a code can be asked for again. */
	@Test
	public void aRefusedCodeRequestIsShownAndCanBeRepeated() {
		CenterActivity center = logInToCentre(DEMO);
		center.findViewById(R.id.center_tv_yz).performClick();
		OwnerActivity owner = start(center, OwnerActivity.class);
		type(owner, R.id.owner_et_phone, "1391111999");
		// 1391111999 has only ten digits, so the code request is refused with a format message.
		owner.findViewById(R.id.owner_tv_yzm).performClick();
		waitFor(() -> "手机号码不规范,请重新输入".equals(ShadowToast.getTextOfLatestToast()));
		// Advancing the main looper 60 seconds lets the code button's wait run out, after which
		// the button reads 重新获取.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals("重新获取", text(owner, R.id.owner_tv_yzm));
		type(owner, R.id.owner_et_phone, "13911119999");
		// sms waits for a new code for this number, so this line passes only if the button sends a
		// code again.
		sms(owner.findViewById(R.id.owner_tv_yzm), "13911119999");
	}

	// ---- the way there ----

	/** LoginActivity → 注册: a new account (password 123456), then logged in with it. */
	static CenterActivity newUser(String phone) {
		// Each new user starts from a freshly built LoginActivity, not from a screen the caller
		// passes in.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_tv_register).performClick();
		RegisterActivity reg = start(login, RegisterActivity.class);
		type(reg, R.id.register_et_phone, phone);
		// sms taps the code button and returns the code just sent to this phone, which is then
		// typed into the form.
		type(reg, R.id.register_et_yzm, sms(reg.findViewById(R.id.register_tv_yzm), phone));
		type(reg, R.id.register_et_pwd, "123456");
		type(reg, R.id.register_et_qpwd, "123456");
		reg.findViewById(R.id.register_tv).performClick();
		start(reg, CenterActivity.class);
		return logInToCentre(phone);
	}

	/** Center → 业主验证: binds the room picked at these wheel rows (city 杭州); the owner list it opens. */
	static OwnerListActivity bind(CenterActivity center, int estate, int building, int unit, int room) {
		center.findViewById(R.id.center_tv_yz).performClick();
		OwnerActivity owner = start(center, OwnerActivity.class);
		choose(owner, estate, building, unit, room);
		// Every binding verifies through the same phone, 13911119999, whatever the account's own
		// number is.
		type(owner, R.id.owner_et_phone, "13911119999");
		type(owner, R.id.owner_et_yzm, sms(owner.findViewById(R.id.owner_tv_yzm), "13911119999"));
		owner.findViewById(R.id.owner_tv).performClick();
		// Submitting opens the owner list, which the caller receives to read.
		return start(owner, OwnerListActivity.class);
	}

	static void choose(OwnerActivity owner, int estate, int building, int unit, int room) {
		// The city wheel always takes row 0. Each later wheel is turned after its parent, the
		// order the pickers demand.
		pick(owner.findViewById(R.id.owner_rl_city), 0);
		pick(owner.findViewById(R.id.owner_rl_xq), estate);
		pick(owner.findViewById(R.id.owner_rl_building), building);
		pick(owner.findViewById(R.id.owner_rl_dyh), unit);
		pick(owner.findViewById(R.id.owner_rl_room), room);
	}
}
