package com.ln.activity;

import static com.ln.activity.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.ln.TestServers;
import com.ln.model.LnOwner;
import com.util.common.SharedKeys;
import com.util.common.SharedPreUtils;
import com.util.http.DataManager;
import com.util.http.TokenManager;
import com.util.session.UserSession;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.Backend;

/** The account jobs: register, log in (and again silently), forgot password, personal centre, avatar, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	@Before
	public void loggedOut() {
		TestServers.backend();
		logOut();
	}

	@Test
	public void registerWithSmsCodeShowsTheNewUserInCentre() {
		// The expected name ends with the phone's last four digits: 13977000001 gives 用户0001, just
		// as ...0004 and ...0005 give 用户0004 and 用户0005 below.
		CenterActivity center = register("13977000001", "abc123");
		assertEquals("用户0001", text(center, R.id.center_tv_name));
		assertNotNull(TokenManager.getSessionToken());
	}

	@Test
	public void registerFormFlagsTheFirstBadFieldAndServerRefusals() {
		RegisterActivity reg = open(loginScreen(), R.id.login_tv_register, RegisterActivity.class);
		click(reg, R.id.register_tv_yzm);
		assertEquals("请输入手机号", error(reg, R.id.register_et_phone));
		// The first value is never typed, so the first submit goes out with every field empty and
		// the phone field must report its error.
		String[][] steps = { { "", "请输入帐号" }, { "13977000002", "请输入验证码" }, { "123456", "请输入密码" },
				{ "pw1", "请输入确认密码" }, { "pw2", "确认密码与密码不一致" } };
		int[] fields = { R.id.register_et_phone, R.id.register_et_yzm, R.id.register_et_pwd, R.id.register_et_qpwd };
		for (int i = 0; i < steps.length; i++) {
			// Step i types its value into the field before the one checked: for i = 2, "123456"
			// goes into the code field, and the password field must then report that it is empty.
			if (i > 0) type(reg, fields[i - 1], steps[i][0]);
			click(reg, R.id.register_tv);
			// Math.min caps the index at the confirm field: for i = 4, "pw2" has just gone into
			// that field, and the mismatch is reported on it.
			assertEquals(steps[i][1], error(reg, fields[Math.min(i, 3)]));
		}
		// With matching passwords the form passes its own checks and goes to the server, which
		// refuses "123456" because no code was requested for this phone.
		type(reg, R.id.register_et_qpwd, "pw1");
		click(reg, R.id.register_tv);
		waitToast("验证码错误,请重新输入");
		// Swapping in the demo phone produces the existing-number refusal instead, while the same
		// wrong code is still in place.
		type(reg, R.id.register_et_phone, DEMO);
		click(reg, R.id.register_tv);
		waitToast("手机号码已存在");
		// Neither refusal moved the form on to another screen.
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	@Test
	public void logInFromCentreChecksFieldsAndShowsTheServersRefusal() {
		LoginActivity login = loginScreen();
		click(login, R.id.login_tv);
		assertEquals("请输入帐号", error(login, R.id.login_name));
		type(login, R.id.login_name, DEMO);
		click(login, R.id.login_tv);
		assertEquals("请输入密码", error(login, R.id.login_pwd));
		type(login, R.id.login_pwd, "654321");
		click(login, R.id.login_tv);
		waitToast("密码错误,请重新输入");
		// A refused login leaves no session behind.
		assertNull(TokenManager.getSessionToken());
		type(login, R.id.login_pwd, "123456");
		click(login, R.id.login_tv);
		CenterActivity center = open(login, 0, CenterActivity.class);
		assertEquals("演示用户", text(center, R.id.center_tv_name));
		assertNotNull(TokenManager.getSessionToken());
	}

	@Test
	public void expiredSessionLogsInAgainSilently() {
		CenterActivity center = logInFromHome(DEMO, "123456");
		String first = TokenManager.getSessionToken();
		expire();
		// 报修 asks for the user's owner record, which the server gives only with a valid token
		click(center, R.id.center_rl_bx);
		// The repair list receives the demo owner's record even though the token had expired
		// before the tap.
		Intent repairs = next(center, PropertyRepairListActivity.class);
		assertEquals("西湖花园", ((LnOwner) repairs.getSerializableExtra("owner")).getFloorName());
		// A token different from the one before expiry shows that a new login, not the old
		// session, served the request.
		assertNotEquals(first, TokenManager.getSessionToken());
	}

	@Test
	public void registeredUserIsLoggedInAgainSilentlyToo() {
		CenterActivity center = register("13977000003", "abc123");
		expire();
		click(center, R.id.center_rl_bx);
		// A freshly registered account has no owner record, so the request made after the renewed
		// session is answered with the owner-verification toast, and the token is set again.
		waitToast("经过业主验证才可使用物业相关功能");
		assertNotNull(TokenManager.getSessionToken());
	}

	@Test
	public void registerAndForgetScreensStopReadingSmsOnceLeft() {
		Uri sms = Uri.parse("content://sms/");
		ActivityController<RegisterActivity> reg = fromLogin(R.id.login_tv_register, RegisterActivity.class);
		reg.get().registerSmsRead(reg.get());
		assertEquals(1, shadowOf(reg.get().getContentResolver()).getContentObservers(sms).size());
		leave(reg, R.id.register_back);
		assertTrue(shadowOf(reg.get().getContentResolver()).getContentObservers(sms).isEmpty());
		ActivityController<ForgetActivity> forget = fromLogin(R.id.login_tv_forget, ForgetActivity.class);
		forget.get().forgetSmsRead(forget.get());
		assertEquals(1, shadowOf(forget.get().getContentResolver()).getContentObservers(sms).size());
		leave(forget, R.id.forget_back);
		assertTrue(shadowOf(forget.get().getContentResolver()).getContentObservers(sms).isEmpty());
	}

	@Test
	public void forgotPasswordThenLogInWithTheNewOne() {
		String phone = "13977000004";
		register(phone, "old111");
		// Drops the session that register() left behind, so the forgotten-password path starts
		// logged out.
		loggedOut();
		LoginActivity login = loginScreen();
		ForgetActivity forget = open(login, R.id.login_tv_forget, ForgetActivity.class);
		type(forget, R.id.forget_et_phone, phone);
		click(forget, R.id.forget_tv_yzm);
		TestServers.waitFor(() -> Backend.lastSmsCode(phone) != null);
		type(forget, R.id.forget_et_yzm, "000000".equals(Backend.lastSmsCode(phone)) ? "000001" : "000000");
		type(forget, R.id.forget_et_pwd, "new222");
		type(forget, R.id.forget_et_qpwd, "new222");
		click(forget, R.id.forget_tv);
		waitToast("验证码错误,请重新输入");
		// Now the real code goes in; after this submit the app returns to the login screen.
		type(forget, R.id.forget_et_yzm, Backend.lastSmsCode(phone));
		click(forget, R.id.forget_tv);
		login = open(forget, 0, LoginActivity.class);
		type(login, R.id.login_name, phone);
		// The old password must fail once the reset has gone through.
		type(login, R.id.login_pwd, "old111");
		click(login, R.id.login_tv);
		waitToast("密码错误,请重新输入");
		type(login, R.id.login_pwd, "new222");
		click(login, R.id.login_tv);
		assertEquals("用户0004", text(open(login, 0, CenterActivity.class), R.id.center_tv_name));
	}

	@Test
	public void personalCentreChangesAvatarAndLogsOut() throws Exception {
		String phone = "13977000005";
		CenterActivity center = register(phone, "abc123");
		click(center, R.id.center_iv);
		Intent toPerson = next(center, PersonActivity.class);
		// Robolectric only records the started intent, so the person screen is built from it, and
		// setup() takes it through its lifecycle to resumed.
		PersonActivity person = Robolectric.buildActivity(PersonActivity.class, toPerson).setup().get();
		assertEquals("用户0005", text(person, R.id.person_tv_name));
		click(person, R.id.person_iv);
		Intent pick = next(person, null);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		// a file that is no picture is refused by the server
		pickPicture(person, pick, "plain text".getBytes());
		waitToast("头像参数不正确");
		byte[] png = Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
		ImageView iv = (ImageView) person.findViewById(R.id.person_iv);
		// The current drawable is kept for a reference comparison, so the wait below ends as soon
		// as any other drawable object is set.
		Drawable before = iv.getDrawable();
		pickPicture(person, pick, png);
		waitToast("操作成功");
		// the new avatar is shown once it has been downloaded from the address the server gave
		TestServers.waitFor(() -> iv.getDrawable() != before);
		// The downloaded avatar is cached under a file name that carries the phone, and it must
		// hold exactly the uploaded bytes.
		File avatar = new File(DataManager.getInstance().getCache(), "img_hd_" + phone + ".png");
		assertTrue(Arrays.equals(png, Files.readAllBytes(avatar.toPath())));
		click(person, R.id.person_back);
		assertTrue(person.isFinishing());
		// back in the centre the avatar is downloaded again
		ImageView centerIv = (ImageView) center.findViewById(R.id.center_iv);
		// Clearing the image first means the wait below can only pass on a bitmap set after the
		// result arrives.
		centerIv.setImageDrawable(null);
		// Hands RESULT_OK back to the centre, as if the person screen had returned to it.
		shadowOf(center).receiveResult(toPerson, Activity.RESULT_OK, null);
		TestServers.waitFor(() -> centerIv.getDrawable() instanceof BitmapDrawable);

		click(center, R.id.center_iv);
		toPerson = next(center, PersonActivity.class);
		PersonActivity again = Robolectric.buildActivity(PersonActivity.class, toPerson).setup().get();
		click(again, R.id.person_tv_logout);
		// Logging out does not finish the screen at once, so the test waits for it to happen.
		TestServers.waitFor(again::isFinishing);
		assertNull(TokenManager.getSessionUser());
		shadowOf(center).receiveResult(toPerson, Activity.RESULT_OK, null);
		// After the result the centre shows the logged-out label, and tapping that label leads to
		// the login screen.
		assertEquals("登录/注册", text(center, R.id.center_tv_name));
		open(center, R.id.center_tv_name, LoginActivity.class);
	}

	// ---- helpers ----

	static CenterActivity register(String phone, String pwd) {
		RegisterActivity reg = open(loginScreen(), R.id.login_tv_register, RegisterActivity.class);
		type(reg, R.id.register_et_phone, phone);
		click(reg, R.id.register_tv_yzm);
		TestServers.waitFor(() -> Backend.lastSmsCode(phone) != null);
		type(reg, R.id.register_et_yzm, Backend.lastSmsCode(phone));
		type(reg, R.id.register_et_pwd, pwd);
		type(reg, R.id.register_et_qpwd, pwd);
		click(reg, R.id.register_tv);
		return open(reg, 0, CenterActivity.class);
	}

	/** The screen that tapping the view of the login screen opens, built. */
	static <T extends Activity> ActivityController<T> fromLogin(int id, Class<T> type) {
		LoginActivity login = loginScreen();
		click(login, id);
		// The target is built from the intent the login screen started, so it gets exactly the
		// extras that screen passed.
		return Robolectric.buildActivity(type, next(login, type)).setup();
	}

	/** Taps the screen's back, and the screen is closed. */
	static void leave(ActivityController<? extends Activity> screen, int back) {
		click(screen.get(), back);
		assertTrue(screen.get().isFinishing());
		// Under Robolectric, finish() only marks the activity, so the controller drives pause,
		// stop and destroy to run the teardown that the observer checks depend on.
		screen.pause().stop().destroy();
	}

	/** The session runs out (its half hour is over). */
	static void expire() {
		UserSession s = (UserSession) SharedPreUtils.getInstance().get(SharedKeys.TOKEN);
		// One millisecond in the past is enough for the session to count as expired, as the null
		// token checked right after shows.
		s.setExpirse(System.currentTimeMillis() - 1);
		SharedPreUtils.getInstance().put(SharedKeys.TOKEN, s);
		assertNull(TokenManager.getSessionToken());
	}

	static void pickPicture(Activity person, Intent pick, byte[] data) {
		// The payload length goes into the URI, so the 10-byte text and the picture bytes are
		// registered under different addresses.
		Uri uri = Uri.parse("content://pictures/avatar" + data.length + ".png");
		shadowOf(person.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(data));
		shadowOf(person).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
	}

	static String error(Activity a, int id) {
		// Null when the field has no error set; otherwise the error's text.
		CharSequence e = ((TextView) a.findViewById(id)).getError();
		return e == null ? null : e.toString();
	}
}
