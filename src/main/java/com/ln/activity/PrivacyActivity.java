/*
 * Shows the static privacy layout with a back button.
 */
package com.ln.activity;

import com.activity.base.BaseActivity;

/**
 * 隐私声明
 *
 */
public class PrivacyActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_privacy);
		initBack(R.id.privacy_back);
	}
}
