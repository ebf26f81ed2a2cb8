/*
 * Device screen that sets up its own title bar: a back image that closes the screen and an orange
 * right-hand label that opens VerifyGatewayActivity. It extends plain Activity, so the title views
 * are found and wired here in onCreate.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MyDeviceActivity extends Activity {
	
	private ImageView title_left_img;
	private TextView title_center_text;
	private TextView title_right_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_device);		
		
		//设置标题栏代码 和 标题栏按钮点击事件
		initTitleBar();
		// This must run after initTitleBar, because it attaches listeners to the views that method
		// looks up and stores in fields.
		initTitleButtonEvent();
	}
	
	private void initTitleBar(){
		//标题栏控件初始化
	    title_left_img = (ImageView) findViewById(R.id.title_left_img);
		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setText("我的设备");
		title_right_text = (TextView) findViewById(R.id.title_right_text);
		title_right_text.setText("验证网关");
		// The colour string is parsed on each creation; parseColor accepts this #RRGGBB form.
		title_right_text.setTextColor(Color.parseColor("#FF5F11"));
	}
	
	/**
	 *  初始化标题按钮的点击事件
	 */
	private void initTitleButtonEvent(){
		//返回
		title_left_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MyDeviceActivity.this.finish();
			}
		});
		
		//右按钮，验证网关
		title_right_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An explicit intent with default flags, so each press opens another instance of
				// the verification screen.
				Intent intent = new Intent(MyDeviceActivity.this, VerifyGatewayActivity.class);
				startActivity(intent);
			}
		});
	}
}
