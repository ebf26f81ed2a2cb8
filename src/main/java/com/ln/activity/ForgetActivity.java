/*
 * Resets a password in two steps: the user requests an SMS code for a phone number, then submits
 * the phone, the code and a new password typed twice. Code requests are gated by flagSms and by a
 * 60-second countdown that disables the code button and shows the seconds left until onFinish
 * re-enables it. A successful reset opens LoginActivity, and a failure shows the returned data as
 * a toast. forgetSmsRead can register an observer on the SMS store, given the code field;
 * onDestroy unregisters it.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.activity.base.BaseActivity;
import com.ln.http.RequestEnum;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;
import com.util.observer.SmsContentObserver;

public class ForgetActivity extends BaseActivity {

	private EditText etPhone;
	private TextView tvYzm;
	private EditText etYzm;
	private EditText etPwd;
	private EditText etQpwd;
	private TextView tvSubmit;

	/**
	 * True when a new code request may start; getVerCode clears it, and the request callback or
	 * the countdown's finish sets it again.
	 */
	private boolean flagSms = true;

	/**
	 * Runs 60000 ms and ticks every 500 ms; one timer is made per screen and restarted on each
	 * request.
	 */
	private CountDownTimer countDown = new CountDown(60000, 500);

	/**
	 * The observer forgetSmsRead registered, unregistered when the screen is destroyed.
	 */
	private SmsContentObserver smsObserver;

	@Override
	public void initView() {

		setContentView(R.layout.activity_forget);
		initBack(R.id.forget_back);
		
		etPhone = (EditText) findViewById(R.id.forget_et_phone);
		
		tvYzm = (TextView) findViewById(R.id.forget_tv_yzm);
		tvYzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only checks that the phone is not blank; the number's format is not checked
				// here.
				if(StringUtils.isBlank(etPhone.getText())){
					etPhone.setError("请输入手机号");
				} else{
					getVerCode(StringUtils.nullStr(etPhone.getText()), "");
				}
			}
		});

		etYzm = (EditText) findViewById(R.id.forget_et_yzm);
		etPwd = (EditText) findViewById(R.id.forget_et_pwd);
		etQpwd = (EditText) findViewById(R.id.forget_et_qpwd);

		tvSubmit = (TextView) findViewById(R.id.forget_tv);
		tvSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String phone = StringUtils.nullStr(etPhone.getText());
				final String yzm = StringUtils.nullStr(etYzm.getText());
				final String pwd = StringUtils.nullStr(etPwd.getText());
				final String qpwd = StringUtils.nullStr(etQpwd.getText());
				// Checks run in order and stop at the first failure, so one field shows an error
				// at a time; the two passwords must match exactly.
				if (StringUtils.isEmpty(phone)) {
					etPhone.setError("请输入帐号");
				} else if (StringUtils.isEmpty(yzm)) {
					etYzm.setError("请输入验证码");
				} else if (StringUtils.isEmpty(pwd)) {
					etPwd.setError("请输入密码");
				} else if (StringUtils.isEmpty(qpwd)) {
					etQpwd.setError("请输入确认密码");
				} else if (!pwd.equals(qpwd)) {
					etQpwd.setError("确认密码与密码不一致");
				} else {
					
					DataManager.getInstance().requestForResult(RequestEnum.FORGET, new RequestManager.OnGetDataResult() {
						@Override
						public void onRequestResult(RequestEnum request, int resultCode, Object datas, Intent i) {
							// On success LoginActivity is opened; this screen is not finished
							// here.
							if(resultCode == Activity.RESULT_OK){
								Intent intent = IntentUtil.getOpenClearTopIntent(ForgetActivity.this, LoginActivity.class);
								startActivity(intent);
							} else{
								// Any other result code shows the returned data as text.
								showToast(StringUtils.nullStr(datas));
							}
						}
					}, RequestEnum.FORGET.makeRequestParam(phone, yzm, pwd));
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	public void forgetSmsRead(Activity act) {
		SmsContentObserver smsContentObserver = new SmsContentObserver(act, new Handler(), etYzm);
		// The true flag also reports changes under any sub-path of the SMS content URI.
		act.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContentObserver);
		smsObserver = smsContentObserver;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when forgetSmsRead was never called, so there is nothing to unregister.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
	}

	public void getVerCode(String phone,String code1) {
		// The request callback sets flagSms back on any result code, but the button stays
		// unclickable until the countdown finishes, so the visible lock lasts the full 60 seconds.
		if (flagSms) {
			flagSms = false;
			tvYzm.setClickable(false);
			countDown.start();
			
			DataManager.getInstance().requestForResult(RequestEnum.SMS, new RequestManager.OnGetDataResult() {
				@Override
				public void onRequestResult(RequestEnum request, int resultCode, Object datas, Intent i) {
					flagSms = true;
				}
			}, RequestEnum.SMS.makeRequestParam(phone));
		}
	}

	private class CountDown extends CountDownTimer {

		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59999 ms left shows 59.
			tvYzm.setText(String.format("还剩%d秒", millisUntilFinished / 1000));
		}

		@Override
		public void onFinish() {
			flagSms = true;
			tvYzm.setClickable(true);
			tvYzm.setText("重新获取");
		}
	}
}
