/*
 * Shows the protocol layout, hooks up its back control and looks up the yhxy text view.
 */
package com.ln.activity;

import android.widget.TextView;

import com.activity.base.BaseActivity;

public class ProtocolActivity extends BaseActivity {

	private TextView yhxy;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_protocol);
		
		yhxy=(TextView) findViewById(R.id.yhxy);
		initBack(R.id.protocol_back);
	}
}
