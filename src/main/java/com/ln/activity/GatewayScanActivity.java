/*
 * Shows a scan screen with only a title bar: the centre title is set to the scan label and tapping
 * the left image closes the screen. initTitleBar must run before initTitleButtonEvent, because the
 * listener is attached to the image view that initTitleBar finds.
 */
package com.ln.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 扫一扫
 */
public class GatewayScanActivity extends Activity {

	private ImageView title_left_img;
	private TextView title_center_text;
	private TextView title_right_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gateway_scan);
		initTitleBar();
		initTitleButtonEvent();
	}

	private void initTitleBar() {
		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setText("扫一扫");
		title_right_text = (TextView) findViewById(R.id.title_right_text);
	}
	
	private void initTitleButtonEvent() {
		title_left_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
