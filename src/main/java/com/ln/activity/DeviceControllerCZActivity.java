/*
 * Runs a device controller screen. A toggle button flips between two drawables, while the device
 * image is set to the same picture in both states. The text field only shows a "coming soon"
 * toast, and the back image and a second button both close the screen. refresh fetches repair
 * details through DataManager and puts the first item's "pretime" into the text field.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ln.http.RequestEnum;
import com.ln.model.LnRepair;
import com.util.http.DataManager;
import com.util.http.RequestManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceControllerCZActivity extends Activity {
	private ImageView iv, title_left_img;
	private Button kai,btndingshiss;
	private EditText btnding;
	/**
	 * Toggle state: 0 and 1 alternate on each tap.
	 */
	int kaiState = 0;
	private LnRepair repair;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_controller_cz);
		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		btndingshiss = (Button) findViewById(R.id.btndingshiss);
		kai = (Button) findViewById(R.id.button1);
		iv = (ImageView) findViewById(R.id.floor_apartment_iv);
		btnding = (EditText) findViewById(R.id.btndingshi);
		// 设置控制器开关
		kai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 用来判断点击的时候灯是开的还是关闭的状态
				switch (kaiState) {
				case 0:
					kai.setBackgroundResource(R.drawable.guan);
					iv.setImageResource(R.drawable.s010);// 开
					kaiState++;
					break;

				case 1:
					kai.setBackgroundResource(R.drawable.kai);
					iv.setImageResource(R.drawable.s010);// 关
					kaiState = 0;
					break;

				}

			}
		});
	
		//点击编辑框的时候提示“敬请期待”
		btnding.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(DeviceControllerCZActivity.this, "敬请期待。。。", Toast.LENGTH_LONG).show();	
			}
		});
		
        //返回按钮
		title_left_img.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DeviceControllerCZActivity.this.finish();

			}
		});
		
		// This button also just finishes the activity, the same as the back image.
		btndingshiss.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {			
				
				DeviceControllerCZActivity.this.finish();
			}
		});
	}
	public void refresh() {
		RequestEnum reqEnum = RequestEnum.REPAIRDETAIL;
		// repair must be non-null before refresh is called, because its code forms the request
		// parameter.
		DataManager.getInstance().requestForResult(reqEnum, new RequestManager.OnGetDataResult() {

			@Override
			public void onRequestResult(RequestEnum requestToken, int resultCode,
					Object data, Intent requestIntent) {

				// resultCode is compared with Activity.RESULT_OK. Any other code leaves the field
				// unchanged.
				if (resultCode == RESULT_OK) {
					// 请求成功
					JSONObject object = (JSONObject) data;
					try {
						// The expected shape is {"business":{"list":[{"pretime":...}]}}. A missing
						// key throws JSONException, which is printed, and the text stays as it
						// was.
						JSONObject business = object.getJSONObject("business");
						JSONArray array = business.getJSONArray("list");
						if (array.length() > 0) {
							// Only the first list element is read. An empty list changes nothing.
							int k = 0;
							if (k < array.length()) {
								JSONObject cjo = array.getJSONObject(k);							
								btnding.setText(cjo.getString("pretime"));
								
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

			}
		}, RequestEnum.REPAIRDETAIL.makeRequestParam(repair.getCode()));
	}
	
}
