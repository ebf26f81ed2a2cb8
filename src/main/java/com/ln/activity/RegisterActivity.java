/*
 * Registers an account from a phone number, SMS code, password and confirmation. Tapping the code
 * link calls getVerCode, which uses flagSms and a 60-second countdown on the link to hold off
 * repeat requests. Submitting checks the four fields and sends REGISTER with phone, code and
 * password. Success opens CenterActivity, and failure shows the returned data as a toast.
 * registerSmsRead attaches an SMS observer given the code field, and onDestroy detaches it.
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

public class RegisterActivity extends BaseActivity {

	private EditText etPhone,etYzm,etPwd,etQpwd;
	private TextView tvYzm,tvSubmit;

	/**
	 * True while a new code may be requested. It is cleared when a request starts and set again by
	 * the request callback or when the countdown ends.
	 */
	private boolean flagSms=true;
	/**
	 * Runs 60 seconds, ticking every 500 ms. The label shows whole seconds, for example 59999 ms
	 * left shows 59.
	 */
	private CountDownTimer countDown=new CountDown(60*1000, 500);
	/**
	 * The observer registerSmsRead registered, unregistered when the screen is destroyed.
	 */
	private SmsContentObserver smsObserver;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_register);
		initBack(R.id.register_back);
		
		etPhone=(EditText) findViewById(R.id.register_et_phone);
		tvYzm=(TextView) findViewById(R.id.register_tv_yzm);
		tvYzm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(StringUtils.isBlank(etPhone.getText())){
					etPhone.setError("请输入手机号");
				}else {
					getVerCode(StringUtils.nullStr(etPhone.getText()),"");
				}
			}
		});
		etYzm=(EditText) findViewById(R.id.register_et_yzm);
		etPwd=(EditText) findViewById(R.id.register_et_pwd);
		etQpwd=(EditText) findViewById(R.id.register_et_qpwd);
		tvSubmit=(TextView) findViewById(R.id.register_tv);
		
		tvSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phone=StringUtils.nullStr(etPhone.getText());
				String yzm=StringUtils.nullStr(etYzm.getText());
				String pwd=StringUtils.nullStr(etPwd.getText());
				String qpwd=StringUtils.nullStr(etQpwd.getText());
				
				// Checks run in order and stop at the first failure, so only one field gets an
				// error at a time. The confirmation must equal the password exactly.
				if(StringUtils.isEmpty(phone)){
					etPhone.setError("请输入帐号");
				}else if(StringUtils.isEmpty(yzm)){
					etYzm.setError("请输入验证码");
				}else if(StringUtils.isEmpty(pwd)){
					etPwd.setError("请输入密码");
				}else if(StringUtils.isEmpty(qpwd)){
					etQpwd.setError("请输入确认密码");
				}else if(!pwd.equals(qpwd)){
					etQpwd.setError("确认密码与密码不一致");
				}else {
					DataManager.getInstance().requestForResult(RequestEnum.REGISTER, new RequestManager.OnGetDataResult() {
						@Override
						public void onRequestResult(RequestEnum requestToken,
								int resultCode, Object data,Intent requestIntent) {
							if(resultCode==RESULT_OK){
								Intent intent=IntentUtil.getOpenClearTopIntent(RegisterActivity.this, CenterActivity.class);
								startActivity(intent);
							}else {
								RegisterActivity.this.showToast(StringUtils.nullStr(data));
							}
						}
					}, RequestEnum.REGISTER.makeRequestParam(phone,yzm,pwd));
				}
			}
		});
	}
	
	public void registerSmsRead(Activity activity){
		/**实例化SmsContentObserver，参数为（Context context, Handler handler, TextView textView）
        context 上下文
        handler  处理Message
        textView  用于显示短信验证码
        **/
		SmsContentObserver content =new SmsContentObserver(activity, new Handler(), etYzm);
        // The true flag also reports changes to descendant URIs, so changes to individual message
        // rows reach the observer.
        activity.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, content);
		smsObserver = content;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This guard is needed because the observer exists only if registerSmsRead was called.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
	}
	
	public void getVerCode(String phone,String type){
		if(flagSms){
			flagSms=false;
			// The link is disabled and the countdown started before the request goes out, so a
			// second tap cannot send another request during the 60 seconds.
			tvYzm.setClickable(false);
			countDown.start();
			DataManager.getInstance().requestForResult(RequestEnum.SMS, new RequestManager.OnGetDataResult() {
				@Override
				public void onRequestResult(RequestEnum requestToken,
						int resultCode, Object data,Intent requestIntent) {
					// This lets getVerCode run again once any reply arrives, but the link stays
					// unclickable until the countdown finishes.
					flagSms=true;
				}
			}, RequestEnum.SMS.makeRequestParam(phone));
		}
	}
	
	private class CountDown extends CountDownTimer{

		public CountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			
		}

		@Override
		public void onTick(long millisUntilFinished) {
			tvYzm.setText(String.format("还剩%d秒", millisUntilFinished/1000));
		}

		@Override
		public void onFinish() {
			// Re-enables the link and relabels it so another code can be requested.
			flagSms=true;
			tvYzm.setClickable(true);
			tvYzm.setText("重新获取");
		}
		
	}
}
