/*
 * Login screen with the link to registration and password reset. Pressing login checks that both
 * fields are non-empty, saves the entered account name in private preferences, and hands phone and
 * password to DataManager. The result comes back through a callback: RESULT_OK opens
 * CenterActivity, and any other code shows the returned data as a toast. The back control hides
 * the soft keyboard before closing.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.activity.base.BaseActivity;
import com.ln.http.RequestEnum;
import com.util.common.StringUtils;
import com.util.http.DataManager;
import com.util.http.RequestManager;
import com.util.intent.IntentUtil;
import com.util.widget.ClearEditText;

public class LoginActivity extends BaseActivity {

	private ClearEditText etPhone, etPwd;

	@Override
	public void initView() {
		setContentView(R.layout.activity_login);
		initBack(R.id.login_back);
		initRegister();
		initForget();

		etPhone = (ClearEditText) findViewById(R.id.login_name);
		etPwd = (ClearEditText) findViewById(R.id.login_pwd);

		// Setting a listener here replaces any listener already attached to the same view, so this
		// handler is the one that runs on back presses.
		findViewById(R.id.login_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						//强制隐藏软键盘
						InputMethodManager imm = (InputMethodManager) v
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						// The keyboard is hidden before finish() so it does not stay open over the
						// previous screen.
						if (imm.isActive()) {
							imm.hideSoftInputFromWindow(
									v.getApplicationWindowToken(), 0);
						}
						finish();
					}
				});
		
		// 登录
		findViewById(R.id.login_tv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String phone = StringUtils.nullStr(etPhone.getText());
						String pwd = StringUtils.nullStr(etPwd.getText());
						// Only the first empty field gets an error, and no request is sent until
						// both have text.
						if (StringUtils.isEmpty(phone)) {
							etPhone.setError("请输入帐号");
						} else if (StringUtils.isEmpty(pwd)) {
							etPwd.setError("请输入密码");
						} else {
							// 保存用户名
							SharedPreferences settings = getSharedPreferences(
									"sett", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = settings.edit();
							// The name is saved before the request is made, so it is stored even
							// when the login later fails. commit() writes it at once.
							editor.putString("username", phone);
							editor.commit();

							// 登录
							DataManager.getInstance().login(phone, pwd,
									new RequestManager.OnGetDataResult() {

										@Override
										public void onRequestResult(
												RequestEnum requestToken,
												int resultCode, Object data,
												Intent requestIntent) {
											// Only RESULT_OK counts as success. For any other
											// code, data is turned into a string through nullStr
											// for the toast.
											if (resultCode == Activity.RESULT_OK) {
												Intent intent = IntentUtil
														.getOpenClearTopIntent(
																LoginActivity.this,
																CenterActivity.class);
												startActivity(intent);
											} else {
												showToast(StringUtils
														.nullStr(data));
											}
										}
									});
						}
					}
				});

	}

	/**
	 * Each press opens the registration screen using the clear-top intent from IntentUtil.
	 */
	private void initRegister() {
		findViewById(R.id.login_tv_register).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = IntentUtil.getOpenClearTopIntent(
								LoginActivity.this, RegisterActivity.class);
						startActivity(intent);
					}
				});
	}

	/**
	 * Each press opens the password-reset screen using the same kind of clear-top intent.
	 */
	private void initForget() {
		findViewById(R.id.login_tv_forget).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = IntentUtil.getOpenClearTopIntent(
								LoginActivity.this, ForgetActivity.class);
						startActivity(intent);
					}
				});
	}

}
