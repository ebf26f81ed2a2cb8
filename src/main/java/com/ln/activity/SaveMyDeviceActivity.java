/*
 * Adds a device named by the user. Save generates a 19-digit serial and, on a random pass, writes
 * the device row through SqlUtil and closes the screen. device_type must be read before
 * initTitleBar, which sets the image from it. initTitleBar must run before initTitleButtonEvent,
 * which attaches listeners to the views it looks up. The "test" preferences are read only for log
 * lines.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.utils.SqlUtil;

public class SaveMyDeviceActivity extends Activity {
	
	private ImageView title_left_img;
	private TextView title_center_text;
	private Intent intent;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	private EditText device_name_editText;  //设备名称编辑框
	private TextView device_serial_No_editText;  //设备序列号编辑框
	private TextView device_name_input_lab;
	private TextView device_serial_No_lab;
	private Button device_save_submit;  //保存设备按钮
	private ImageView imageView;
	/**
	 * Drawable resource id used for the icon and stored as type_icon. It defaults to
	 * R.drawable.login_pwd when the extra is missing.
	 */
	private int device_type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_save_my_device);
		
		device_type = getIntent().getIntExtra("device_type", R.drawable.login_pwd);

		initTitleBar();
		initTitleButtonEvent(); 
		
		intent = getIntent();

		sp = getSharedPreferences("test", 0);
		editor = sp.edit();
	}
	
	private void initTitleBar(){
		title_left_img = (ImageView)findViewById(R.id.title_left_img);
		title_center_text = (TextView)findViewById(R.id.title_center_text);
		title_center_text.setText("添加设备");
		device_name_editText  = (EditText)findViewById(R.id.device_name_editText);
		device_serial_No_editText  = (TextView)findViewById(R.id.device_serial_No_editText);
		
		device_save_submit   = (Button)findViewById(R.id.device_save_submit);
		
		imageView = (ImageView)findViewById(R.id.imageView);
		imageView.setImageResource(device_type);
		
	}
	
	private void initTitleButtonEvent(){
		title_left_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		//=====验证设备====
		device_save_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// An empty name stops the save with a toast, so nothing is generated or stored.
				if(device_name_editText.getText().length()==0){
					Toast.makeText(SaveMyDeviceActivity.this, "设备名不能为空！！", Toast.LENGTH_LONG).show();
					return;
				}
				// Builds the serial from 19 independent digits 0 to 9. It may start with zero, so
				// it is kept as text.
				StringBuffer sbf = new StringBuffer();
	            int number  = 0;
	            //随机生成19个数字
	            for (int i = 0; i < 19; i++) {
	               number  = (int)(Math.random() * 10);
	               sbf.append(number );
	            } 
	            Log.e("sp--",sp.getString("name","-1--"));
	            //模拟验证设备.
	            double result = Math.random()*10;
	            // Math.random()*10 lies in [0,10), so this passes about 80% of the time. Otherwise
	            // only a failure toast is shown and the screen stays open.
	            if(result < 8){//验证成功.
	            	device_serial_No_editText.setText(sbf.toString());  
	                device_serial_No_editText.setEnabled(false);
	                //存入数据库当中.
	    			ContentValues cv = new ContentValues();
	    			cv.put("name",device_name_editText.getText().toString());
	    			cv.put("type_icon",device_type);
	    			cv.put("ownername","test");
	    			// The id is the current time in milliseconds cast to int, which keeps only its
	    			// low 32 bits.
	    			cv.put("id",Integer.valueOf(new Long(System.currentTimeMillis()).intValue()));
	    			cv.put("status","false");
	    			
	    			// The insert result is only written to the log. The success toast and finish
	    			// follow without checking it.
	    			Log.e("sqllite ---- ", new SqlUtil(SaveMyDeviceActivity.this,null,null,1).insert(cv)+"");
	    			System.out.println("---------------------");
	    			Log.e("sp----",sp.getString("name","-1--"));
	    			Toast.makeText(SaveMyDeviceActivity.this, "验证成功！！", Toast.LENGTH_LONG).show();
	    			SaveMyDeviceActivity.this.finish();
	            }else{
	            	Toast.makeText(SaveMyDeviceActivity.this, "验证失败，请重试！！", Toast.LENGTH_LONG).show();
	            }
				Log.e("sp----","==========================");
				
			}
		});
		
	}
	
		
}
