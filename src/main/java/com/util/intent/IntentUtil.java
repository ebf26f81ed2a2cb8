/*
 * Factory methods for common Intents: opening an Activity with single-top or clear-top flags, the
 * dialer, and an SMS composer. A further helper reads an integer that is stored as a String extra.
 */
package com.util.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.util.common.StringUtils;

public class IntentUtil {
	
	/**
	 * 获取跳转的Intent
	 */
	public static Intent getOpenSingleTopIntent(Context con, Class<? extends Activity> cls) {

		Intent intent = new Intent(con, cls);

		// setFlags replaces all existing flags, so the Intent carries only this one.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		return intent;
	}
	
	/**
	 * 通过清空上面所有界面的方式 来打开界面
	 */
	public static Intent getOpenClearTopIntent(Context con, Class<? extends Activity> cls) {

		Intent intent = new Intent(con, cls);

		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		return intent;
	}
	
	public static Intent getTelIntent(String tel){
		
		// ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
		return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel));
	}
	
	public static Intent getSmsIntent(String tel, String smsContent){
		
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		
		// "sms_body" pre-fills the message text in the SMS app.
		intent.putExtra("sms_body", smsContent); 
		
		intent.setData(Uri.parse("smsto:" + StringUtils.nullStr(tel)));

		return intent;
	}
	
	public static int getReqCostFlag (Intent intent, String key){
		// The extra must be a String of digits: "3" gives 3, while a missing key or non-numeric
		// text throws.
		return Integer.parseInt(intent.getExtras().getString(key));
	}
}
