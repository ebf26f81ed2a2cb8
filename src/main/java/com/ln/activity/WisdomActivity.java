/*
 * Shows the wisdom screen, sets up the mn_zsh menu item through BaseActivity, and opens
 * WisdomGetWayActivity when the right-hand text is tapped.
 */
package com.ln.activity;

import android.content.Intent;
import android.view.View;

import com.activity.base.BaseActivity;

public class WisdomActivity extends BaseActivity {

	@Override
	public void initView() {
		setContentView(R.layout.activity_wisdom);
		initMenu(R.id.mn_zsh);
		findViewById(R.id.wisdom_tv_right).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 跳转到网关设置页面
				Intent intent = new Intent(WisdomActivity.this, WisdomGetWayActivity.class);
				startActivity(intent);
				
			}
		});
	}
}
