/*
 * Inflates a layout and, through initTitleBar, looks up a title view and two phone-number views.
 * initclick attaches an empty click handler to the title, and onCreate does not call it.
 */
package com.ln.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

public class DeviceCzCgActivity extends Activity {
	private TextView floor_apartment_tv_tel,property_introduction_tab_tv_title1;
	private EditText floor_apartment_tv_tel2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_cz_cg);
		
		initTitleBar();
	}

	   public void initTitleBar(){
		   
		   floor_apartment_tv_tel = (TextView) findViewById(R.id.floor_apartment_tv_tel);
		   floor_apartment_tv_tel2 = (EditText) findViewById(R.id.floor_apartment_tv_tel2);
		   property_introduction_tab_tv_title1 = (TextView) findViewById(R.id.property_introduction_tab_tv_title1);
		   
	   }
	   /**
	    * initclick uses the view found by initTitleBar, so it has to be called after initTitleBar.
	    */
	   public void initclick(){
		   property_introduction_tab_tv_title1.setOnClickListener(new  OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			
			}
		});
		   
	   }
	

}
