/*
 * Only inflates the activity_wisdom_getway layout and adds no handlers of its own.
 */
package com.ln.activity;

import com.activity.base.BaseActivity;

public class WisdomGetWayActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_wisdom_getway);
	}
}
