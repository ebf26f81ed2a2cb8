/*
 * Socket editing screen titled "编辑插座" whose entries are all placeholders: the button and the five
 * text rows each show the same long "敬请期待...." toast, and the back image finishes the activity.
 * onCreate must call initTitleBar before initTitleButtonEvent, because the listeners are attached
 * to the views that initTitleBar looks up. It also keeps the launching Intent and an editor on the
 * "test" preferences file.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class DeviceBJActivity extends Activity {

	private ImageView title_left_img;
	private TextView title_center_text;
	private Button button1;
	private TextView property_introduction_tab_tv_title1,
			floor_apartment_tv_tel, floor_apartment_tv_tel2,
			floor_apartment_tv_tel3, floor_apartment_tv_tel4;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_cz_bj);

		initTitleBar();
		initTitleButtonEvent();

		intent = getIntent();

		// Mode 0 is Context.MODE_PRIVATE; the editor is opened once here and held in a field.
		sp = getSharedPreferences("test", 0);
		editor = sp.edit();

	}

	/**
	 * 初始化控件
	 */
	private void initTitleBar() {
		// Every view is looked up here; an id missing from activity_device_cz_bj leaves its field
		// null, and the matching setOnClickListener call later throws.
		button1 = (Button) findViewById(R.id.button1);
		property_introduction_tab_tv_title1 = (TextView) findViewById(R.id.property_introduction_tab_tv_title1);
		floor_apartment_tv_tel = (TextView) findViewById(R.id.floor_apartment_tv_tel);
		floor_apartment_tv_tel2 = (TextView) findViewById(R.id.floor_apartment_tv_tel2);
		floor_apartment_tv_tel3 = (TextView) findViewById(R.id.floor_apartment_tv_tel3);
		floor_apartment_tv_tel4 = (TextView) findViewById(R.id.floor_apartment_tv_tel4);
		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setText("编辑插座");

		// 左边返回按钮
		title_left_img = (ImageView) findViewById(R.id.title_left_img);

	}

	/**
	 * 初始化标题按钮事件
	 */
	private void initTitleButtonEvent() {
		// Back only finishes this activity and sets no result.
		title_left_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DeviceBJActivity.this.finish();
			}
		});

		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// All six handlers use the long toast duration and do nothing else.
				Toast.makeText(DeviceBJActivity.this, "敬请期待....",
						Toast.LENGTH_LONG).show();
			}
		});

		floor_apartment_tv_tel4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Toast.makeText(DeviceBJActivity.this, "敬请期待....",
						Toast.LENGTH_LONG).show();
			}
		});

		floor_apartment_tv_tel2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Toast.makeText(DeviceBJActivity.this, "敬请期待....",
						Toast.LENGTH_LONG).show();
			}
		});

		floor_apartment_tv_tel3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Toast.makeText(DeviceBJActivity.this, "敬请期待....",
						Toast.LENGTH_LONG).show();
			}
		});
		floor_apartment_tv_tel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Toast.makeText(DeviceBJActivity.this, "敬请期待....",
						Toast.LENGTH_LONG).show();
			}
		});
		property_introduction_tab_tv_title1
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Toast.makeText(DeviceBJActivity.this, "敬请期待....",
								Toast.LENGTH_LONG).show();
					}
				});

	}

}
