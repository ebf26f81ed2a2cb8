/*
 * Shows the add-device screen. onCreate inflates the layout, fills the title bar and binds the
 * back image and scan button. It then calls initTitleBar to look up the device icon views and
 * initTitleButtonEvent to attach click listeners to them. The back image finishes the activity,
 * and the scan button launches MipcaActivityCapture for a result. imageView1 opens AddZgActivity,
 * and every other wired icon only logs and shows a long "敬请期待" toast. getLayout inflates
 * layout_new_add_device and wires its inner layout with the same toast.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.qr_codescan.MipcaActivityCapture;

public class NewAddDeviceActivity extends Activity{	
	
	/**
	 * Request code passed to startActivityForResult, so that a result coming back can be matched
	 * to the scan launch.
	 */
	private  static final int SCANNING_REQUEST_CODE = 1;
	
	private TextView title_center_text;
	private TextView title_right_text;		
	private ImageView title_left_img;
	
	private LayoutInflater layoutInflater;
	private LinearLayout layout_device_list;
	private ImageView itemButton;
	
	private Button btn_scan_add_device;
	
	private ImageView imageclView8;
	private ImageView imageView18;
	private ImageView imageView19;
	private ImageView ImageView02;
	private ImageView ImageView03;
	private ImageView ImageView04;
	private ImageView ImageznView01;
	private ImageView ImageznView02;
	private ImageView ImageclView01;
	private ImageView ImageclView011;
	private ImageView imageclView11;
	private ImageView imageView1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_new_add_device);	
		
		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		title_left_img.setVisibility(View.VISIBLE);
		
		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setText("添加设备");
		
		title_right_text = (TextView) findViewById(R.id.title_right_text);
		title_right_text.setText("");
		
		// Created once here. getLayout inflates through this field, so it only works after
		// onCreate has run.
		layoutInflater = LayoutInflater.from(NewAddDeviceActivity.this);		
		
		btn_scan_add_device = (Button) findViewById(R.id.btn_scan_add_device);
		
		// Order matters: initTitleButtonEvent sets listeners on fields that initTitleBar assigns.
		// Swapped, those fields are still null and setOnClickListener throws a
		// NullPointerException.
		initTitleBar();
		initTitleButtonEvent();
		
	}	
	
	/**
	 * Only these nine icon views are bound. The other ImageView fields of the class, such as
	 * ImageView02, stay null, so a listener for one of them needs a findViewById here first.
	 */
	private void initTitleBar(){
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		ImageznView01 = (ImageView) findViewById(R.id.ImageznView01);
		ImageznView02 = (ImageView) findViewById(R.id.ImageznView02);
		ImageView04 = (ImageView) findViewById(R.id.ImageView04);
		ImageView03 = (ImageView) findViewById(R.id.ImageView03);
		ImageclView011 = (ImageView) findViewById(R.id.ImageclView011);		
		imageclView8 = (ImageView) findViewById(R.id.imageclView8);
		imageView18 = (ImageView) findViewById(R.id.imageView18);
		imageView19 = (ImageView) findViewById(R.id.imageView19);
		
	}
	
	private void initTitleButtonEvent(){		
		
		title_left_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});	
	
		// 条形码扫描
		btn_scan_add_device.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(NewAddDeviceActivity.this, MipcaActivityCapture.class);				
				// FLAG_ACTIVITY_CLEAR_TOP: if a MipcaActivityCapture instance is already in the
				// task, the activities above it are cleared and that instance is reused instead of
				// a second copy being stacked.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivityForResult(intent, SCANNING_REQUEST_CODE);
				
			}
		});
		
		// 智能插座
		imageView1.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Log.e("new_add_device_plub", "智能插座");
				Intent add_zg_intent = new Intent(NewAddDeviceActivity.this, AddZgActivity.class);
				// Passes the int resource id of drawable s010 under the key device_type, so the
				// reader must fetch it with getIntExtra rather than as a string.
				add_zg_intent.putExtra("device_type", R.drawable.s010);
				startActivity(add_zg_intent);
			}
		});
		
		// 敬请期待
		ImageznView01.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				Log.e("new_add_device_plub", "智能插座");	
				Toast.makeText(NewAddDeviceActivity.this, "敬请期待 ", Toast.LENGTH_LONG).show();
			}
		});
		
		// 敬请期待
		ImageznView02.setOnClickListener(new OnClickListener() {				
			@Override
			public void onClick(View arg0) {
				Log.e("new_add_device_plub", "智能插座");	
				Toast.makeText(NewAddDeviceActivity.this, "敬请期待 ", Toast.LENGTH_LONG).show();
			}
		});
		
		ImageView04.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Log.e("new_add_device_plub", "智能插座");	
				Toast.makeText(NewAddDeviceActivity.this, "敬请期待 ", Toast.LENGTH_LONG).show();
			}
		});
		
		ImageView03.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Log.e("new_add_device_plub", "智能插座");	
				Toast.makeText(NewAddDeviceActivity.this, "敬请期待 ", Toast.LENGTH_LONG).show();
			}
		});
		
		// Looked up inline with no field kept. If this id is missing from the layout, findViewById
		// returns null and the call throws.
		findViewById(R.id.new_add_device_light).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Log.e("new_add_device_light", "台灯");	
				Toast.makeText(NewAddDeviceActivity.this, "敬请期待 ", Toast.LENGTH_LONG).show();
				
			}
		});
		
		findViewById(R.id.new_add_device_curtains).setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Log.e("new_add_device_curtains", "窗帘");	
				Toast.makeText(NewAddDeviceActivity.this, "敬请期待 ", Toast.LENGTH_LONG).show();
			}
		});
		
		imageView18.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Log.e("imageView18", "空调");	
				Toast.makeText(NewAddDeviceActivity.this, "敬请期待 ", Toast.LENGTH_LONG).show();
			}
		});
		
		imageView19.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				Log.e("imageView19", "淋浴");	
				Toast.makeText(NewAddDeviceActivity.this, "敬请期待 ", Toast.LENGTH_LONG).show();
			}
		});
		
	}		
	
	// 添加设备布局
	private LinearLayout getLayout(int type_icon, String type_name, String name){
		System.out.println("-----------------");
		// Inflated with a null root and attachToRoot false, so the inflated tree has no parent and
		// receives no layout params from a container.
		LinearLayout linearLayout = (LinearLayout) layoutInflater
				.inflate(R.layout.layout_new_add_device, null, false);
		// Only the inner layout_new_add_prerent view is wired and returned. Its click shows the
		// same long toast as the coming-soon icons.
		LinearLayout layout = (LinearLayout) linearLayout.findViewById(R.id.layout_new_add_prerent);
		
		layout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {				
				Toast.makeText(NewAddDeviceActivity.this, "敬请期待 ", Toast.LENGTH_LONG).show();
			}
		});
		
		return layout;
	}
		
	

}
