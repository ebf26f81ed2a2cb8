/*
 * Sends Wi-Fi credentials to a device through the BroadLink NetworkAPI easy-config call and opens
 * DeviceCzCgActivity when the reply reports success. onCreate sets up the progress dialog and a
 * NetworkAPI instance, finds the views, then initView stores the gateway address and prefills the
 * SSID field from the current Wi-Fi. The submit button shows the dialog and hands the typed SSID
 * and password to easyConfig on a new thread. easyConfig waits for the native reply, parses its
 * JSON and posts the outcome back with runOnUiThread, where the dialog is dismissed in both
 * branches.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.Context;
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

import cn.com.broadlink.networkapi.NetworkAPI;

import com.example.broadlinksdkdemo.MyProgressDialog;
import com.example.broadlinksdkdemo.NetworkUtil;
import com.example.broadlinksdkdemo.application.MyApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class AddZgActivity extends Activity {
    private Context context = this;
    private ImageView title_left_img;
    private TextView title_center_text;
    private EditText device_name_editTextname;
	private EditText device_name_editTextpassword;
	private Button device_save_submit;
	/**
	 * Keys read from the JSON reply of deviceEasyConfig.
	 */
	private String CODE = "code";
	private String MSG = "msg";
	/**
	 * Filled by initView and sent as "gatewayaddr"; it is null until initView has run.
	 */
	private String gatewayipaddr;
	public MyProgressDialog mMyProgressDialog = null;
	private NetworkAPI mBlNetwork;
	private Context mcontent = this;
	private int device_type;
	private ImageView imageView;
	private Intent intent;
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_zncz);
		mBlNetwork = MyApplication.mBlNetwork;
		// When the intent carries no "device_type" extra, the drawable resource id
		// R.drawable.login_pwd becomes the value.
		device_type = getIntent().getIntExtra("device_type", R.drawable.login_pwd);
		mMyProgressDialog = MyProgressDialog.createDialog(mcontent);
		// Replaces the instance taken from MyApplication, so easyConfig uses this activity-owned
		// NetworkAPI.
		mBlNetwork = new NetworkAPI(mcontent);
		initTitleBar();
		initTitleButtonEvent();
		// Must follow initTitleBar, because it writes into device_name_editTextname, which
		// initTitleBar looks up.
		initView();
		intent = getIntent();
		sp = this.getSharedPreferences("test", MODE_PRIVATE);
		editor = sp.edit();
	}




    /**
     * Looks up the title views and the form fields; initTitleButtonEvent and initView both use
     * these fields and would throw NullPointerException if run first.
     */
    private void initTitleBar() {
        title_left_img = (ImageView) findViewById(R.id.title_left_img);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setText("添加设备");
        device_name_editTextname = (EditText) findViewById(R.id.device_name_editTextname);
        device_name_editTextpassword = (EditText) findViewById(R.id.device_name_editTextpassword);
        device_save_submit = (Button) findViewById(R.id.device_save_submit);
    }

    private void initTitleButtonEvent() {
    	device_name_editTextname.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
    	device_name_editTextpassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
        title_left_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AddZgActivity.this.finish();
				
			}
		});
        device_save_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.e("R.string.hint_doing_easyconfing", R.string.hint_doing_easyconfing+"");
				mMyProgressDialog.setMessage(R.string.hint_doing_easyconfing);
				mMyProgressDialog.show();

				// easy config blocks, so run it off the UI thread
				new Thread(new Runnable() {
					@Override
					public void run() {
						String ssid = device_name_editTextname.getText().toString();
						String password = device_name_editTextpassword.getText().toString();
						easyConfig(ssid, password, 1);
					}
				}).start();
			}
		});
       
    }
/**
 * Builds the request {"ssid", "password", "timeout": 75, "gatewayaddr"} as a JSON string and
 * passes it to deviceEasyConfig. Runs on the worker thread, so every view change is posted with
 * runOnUiThread.
 */
public void easyConfig(String ssid, String password,int easyConfigVersion) {
	
		JsonObject in = new JsonObject();
		JsonObject out = new JsonObject();
		in.addProperty("ssid", ssid);
		Log.e("ssid", ssid);
		in.addProperty("password", password);
		in.addProperty("timeout", 75);
		in.addProperty("gatewayaddr", gatewayipaddr);
		String easyconfigstring = in.toString();

		String outString = mBlNetwork.deviceEasyConfig(easyconfigstring);
		// The reply must hold both "code" and "msg"; Gson's get returns null for a missing key,
		// and the chained getAsInt or getAsString then throws on this worker thread.
		out = new JsonParser().parse(outString).getAsJsonObject();
		int code = out.get(CODE).getAsInt();
		String msg = out.get(MSG).getAsString();
		Log.e("code+msg",code+msg );
		
		// Only code 0 counts as success; for example a reply of {"code":-1,...} takes the default
		// branch and shows "Fail".
		switch (code) {
		case 0:
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mMyProgressDialog.dismiss();
					Toast.makeText(context, "ok", Toast.LENGTH_SHORT).show();
					Toast.makeText(context, R.string.toast_probe_to_show_new_device,
							Toast.LENGTH_SHORT).show();
					// This activity is not finished, so Back from the next screen returns to the
					// form.
					Intent intent=new Intent(AddZgActivity.this,DeviceCzCgActivity.class);
					startActivity(intent);
				}
			});
			break;

		default:
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					mMyProgressDialog.dismiss();
					Toast.makeText(context, "Fail", Toast.LENGTH_SHORT).show();
				}
			});
		}
		 
	}
    /**
     * Triggers a scan, then keeps the gateway address for easyConfig and fills the SSID field so
     * the user usually types only the password.
     */
    public void initView() {
		NetworkUtil networkUtil = new NetworkUtil(this);
		networkUtil.startScan();	
		gatewayipaddr = networkUtil.getGatewayaddr();
		Log.e("gatewayipaddr", gatewayipaddr);
		String ssid = networkUtil.getWiFiSSID();
		device_name_editTextname.setText(ssid);
		
	}
   
    
}
