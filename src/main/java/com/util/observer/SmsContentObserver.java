/*
 * Watches for changes to the SMS store and, on each change, reads the body of the newest inbox
 * message. It takes the first standalone run of 4 to 8 digits from that body and posts it to fill
 * an input box, with the cursor placed at the end. The caller must register the observer; query
 * failures are printed and otherwise ignored.
 */
package com.util.observer;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 监听短信库, 收到新短信时取收件箱最新一条中的验证码 (4~8 位数字) 填入输入框
 */
public class SmsContentObserver extends ContentObserver {

	private static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");

	/**
	 * The lookarounds reject digits that belong to a longer number: "code 123456789" yields no
	 * match, while "code 4821." yields 4821.
	 */
	private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,8})(?!\\d)");

	private Activity activity;

	private EditText editText;

	private Handler handler;

	public SmsContentObserver(Activity activity, Handler handler, EditText editText) {
		super(handler);
		this.activity = activity;
		this.handler = handler;
		this.editText = editText;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			// Sorting by date descending puts the newest message first, so only the first row is
			// read.
			cursor = activity.getContentResolver().query(SMS_INBOX,
					new String[] { "body" }, null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				String body = cursor.getString(cursor.getColumnIndex("body"));
				Matcher m = CODE.matcher(body == null ? "" : body);
				if (m.find()) {
					final String code = m.group(1);
					// The text update goes through the same handler passed to the constructor, so
					// it runs on that handler's thread.
					handler.post(new Runnable() {
						@Override
						public void run() {
							editText.setText(code);
							editText.setSelection(code.length());
						}
					});
				}
			}
		} catch (Exception e) {
			// 没有读短信权限等情况, 忽略
			e.printStackTrace();
		} finally {
			// Closing in finally releases the cursor even when the query or the match throws.
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
