/*
 * Shows a device-type picker. onCreate sets activity_new_add_select and binds the scan button.
 * initTitleBar then looks up the back image and icon views, and initTitleButtonEvent attaches
 * listeners, which must come after those lookups. The back image finishes the activity, and
 * imageView1 starts AddZgActivity with the int extra device_type. ImageznView01, ImageznView02,
 * ImageView04 and ImageView03 each log and show a long "敬请期待。。。" toast.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

public class NewAddDeviceSelectActivity extends Activity{	
	
	private Button btn_scan_add_device;
	private ImageView ImageView03;
	private ImageView ImageView04;
	private ImageView ImageznView01;
	private ImageView ImageznView02;
	private ImageView imageView1;
	private ImageView title_left_img;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_new_add_select);	
	
		btn_scan_add_device = (Button) findViewById(R.id.btn_scan_add_device);	
		
		initTitleBar();
		initTitleButtonEvent();
		
	}	
	
	/**
	 * Binds the four icon views, imageView1 and the back image. title_left_img is looked up here
	 * rather than in onCreate, and initTitleButtonEvent relies on all six being non-null.
	 */
	private void initTitleBar(){
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		ImageznView01 = (ImageView) findViewById(R.id.ImageznView01);
		ImageznView02 = (ImageView) findViewById(R.id.ImageznView02);
		ImageView04 = (ImageView) findViewById(R.id.ImageView04);
		ImageView03 = (ImageView) findViewById(R.id.ImageView03);
		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		
	}
	
	private void initTitleButtonEvent(){
		title_left_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});	
		
		
		// 智能插座
		imageView1.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Log.e("new_add_device_plub", "智能插座");
				Intent add_zg_intent = new Intent(NewAddDeviceSelectActivity.this, AddZgActivity.class);
				// Same extra as the add-device screen: the drawable resource id of s010, stored as
				// an int under device_type.
				add_zg_intent.putExtra("device_type", R.drawable.s010);
				startActivity(add_zg_intent);
			}
		});
		
		// 敬请期待
		ImageznView01.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				Log.e("new_add_device_plub", "智能插座");	
				Toast.makeText(NewAddDeviceSelectActivity.this, "敬请期待。。。", Toast.LENGTH_LONG).show();
			}
		});
		
		// 敬请期待
		ImageznView02.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				Log.e("new_add_device_plub", "智能插座");	
				Toast.makeText(NewAddDeviceSelectActivity.this, "敬请期待。。。", Toast.LENGTH_LONG).show();
			}
		});
		
		ImageView04.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Log.e("new_add_device_plub", "智能插座");	
				Toast.makeText(NewAddDeviceSelectActivity.this, "敬请期待。。。", Toast.LENGTH_LONG).show();
			}
		});
		
		ImageView03.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Log.e("new_add_device_plub", "智能插座");	
				Toast.makeText(NewAddDeviceSelectActivity.this, "敬请期待。。。", Toast.LENGTH_LONG).show();
			}
		});
		
		
	}		
	
	
}
