package com.ln.activity;

import static com.ln.TestServers.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.util.common.SharedKeys;
import com.util.common.SharedPreUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The steps the screen tests share: the next screen, views read and filled, toasts, logging in and out. */
final class Screens {

	/** The seed's demo account (password 123456, owner of R001). */
	static final String DEMO = "13900000001";

	private Screens() {
	}

	/** Waits (idling the main looper) for the next screen `from` starts: its intent. */
	static Intent next(Activity from) {
		// The lambda can only capture an effectively final local, so the intent found is passed
		// out through a one-slot array.
		Intent[] next = new Intent[1];
		// getNextStartedActivity takes the intent off the queue, so it must be kept when found; a
		// second call returns the screen started after it.
		waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** As next(from), checked to start `type` (when not null). */
	static Intent next(Activity from, Class<?> type) {
		Intent intent = next(from);
		// A started intent with no component would throw here rather than fail the assertion.
		if (type != null) assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The next screen `from` opens (waiting for replies), built and shown. */
	static <T extends Activity> T start(Activity from, Class<T> type) {
		// The started intent is handed to the new screen so its extras reach onCreate.
		return Robolectric.buildActivity(type, next(from, type)).setup().get();
	}

	/** Clicks the view (when id is not 0), waits for the screen it starts and builds it. */
	static <T extends Activity> T open(Activity from, int id, Class<T> type) {
		// Pass id 0 when the click that starts the screen has already happened.
		if (id != 0) click(from, id);
		return start(from, type);
	}

	/** Idles the main looper for `ms` milliseconds: replies still under way arrive. */
	static void settle(long ms) {
		// This uses wall-clock time, so the main looper keeps idling until the time is up; a value
		// of 0 ends at the first check.
		long end = System.currentTimeMillis() + ms;
		waitFor(() -> System.currentTimeMillis() >= end);
	}

	/** Clicks the view with that id. */
	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Puts the text into the EditText with that id. */
	static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** The text of the screen's TextView with that id. */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of the TextView with that id inside `parent`. */
	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** Waits until the latest toast shows `text`. */
	static void waitToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** LoginActivity built on its own, the account typed in with password 123456, 登录 tapped. */
	private static LoginActivity submitLogin(String phone) {
		// This screen is built on its own rather than reached from home, so no earlier screen is
		// involved.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_name, phone);
		type(login, R.id.login_pwd, "123456");
		click(login, R.id.login_tv);
		return login;
	}

	/** Logs in on LoginActivity (password 123456): the intent of the screen it opens, not built. */
	static Intent logIn(String phone) {
		return next(submitLogin(phone));
	}

	/** Logs in on LoginActivity (password 123456): the "me" screen it opens, built. */
	static CenterActivity logInToCentre(String phone) {
		return start(submitLogin(phone), CenterActivity.class);
	}

	/** Home → 我的 → 登录/注册 (while logged out). */
	static LoginActivity loginScreen() {
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		CenterActivity center = open(index, R.id.mn_ll_me, CenterActivity.class);
		// This holds only while logged out; a session left by an earlier step shows the user's
		// name instead, so call logOut() first.
		assertEquals("登录/注册", text(center, R.id.center_tv_name));
		return open(center, R.id.center_tv_name, LoginActivity.class);
	}

	/** loginScreen(), then logs in there: the "me" screen it opens. */
	static CenterActivity logInFromHome(String phone, String password) {
		LoginActivity login = loginScreen();
		type(login, R.id.login_name, phone);
		type(login, R.id.login_pwd, password);
		click(login, R.id.login_tv);
		// Id 0 skips the click because 登录 was already tapped just above.
		return open(login, 0, CenterActivity.class);
	}

	/** Drops the stored session: user and token. */
	static void logOut() {
		// Both keys go, so the next screen sees neither a user nor a token.
		SharedPreUtils.getInstance().del(SharedKeys.USER);
		SharedPreUtils.getInstance().del(SharedKeys.TOKEN);
	}
}
