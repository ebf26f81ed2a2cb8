/*
 * Shows a fixed layout whose only wired control is back.
 */
package com.ln.activity;

import com.activity.base.BaseActivity;

public class KnowActivity extends BaseActivity {
	
	@Override
	public void initView() {

		setContentView(R.layout.activity_know);
		initBack(R.id.know_back);
	}
}
