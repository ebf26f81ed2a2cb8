/*
 * Shows the VIP layout and wires its back control through BaseActivity's initBack.
 */
package com.ln.activity;

import com.activity.base.BaseActivity;

public class VipActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_vip);
		initBack(R.id.vip_back);
	}
}
