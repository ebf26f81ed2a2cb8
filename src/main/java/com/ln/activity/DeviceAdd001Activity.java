/*
 * Shows the devices held by the gateway from ServiceUtil and offers entries to add a device or,
 * for one account, to open the socket screen. init registers this activity as the gateway's
 * message listener and attaches an adapter that reads the gateway's device SparseArray directly.
 * Because of that, device add, change and delete callbacks only need to post notifyDataSetChanged
 * through mHandler. Scene, area and alarm callbacks are ignored. When ServiceUtil has no gateway,
 * the list gets no adapter and no callbacks are registered.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanelix.vovo.sdk.model.Area;
import com.quanelix.vovo.sdk.model.Device;
import com.quanelix.vovo.sdk.model.Scene;
import com.quanelix.vovo.sdk.smart.Gateway;
import com.quanelix.vovo.sdk.smart.LntLog;
import com.quanelix.vovo.sdk.smart.OnGatewayMessageListener;
import com.utils.ServiceUtil;

// 添加设备
public class DeviceAdd001Activity extends Activity implements
		OnGatewayMessageListener {
	private Handler mHandler;
	private LinearLayout layout_plug;// 插座
	private LinearLayout layout_add;// 添加设备
	private LinearLayout layout_light;// 灯
	private LinearLayout layout_curtains;// 窗帘

	private ImageView title_left_img;
	private TextView title_center_text;
	private ListView mListView;
	private TextView cz_bianji;
	private TextView title_right_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_add001);
		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		title_center_text = (TextView) findViewById(R.id.title_center_text);
		cz_bianji = (TextView) findViewById(R.id.cz_bianji);
		cz_bianji.setVisibility(View.GONE);
		title_right_text = (TextView) findViewById(R.id.title_right_text);
		layout_plug = (LinearLayout) findViewById(R.id.layout_plug);
		layout_add = (LinearLayout) findViewById(R.id.layout_add);
		mListView = (ListView) findViewById(R.id.listView1);
		// Created in onCreate on the main thread, so runnables posted by updateDeviceList run on
		// the UI thread whichever thread delivers the gateway callbacks.
		mHandler = new Handler();
		// Reads username from the "sett" preferences; the socket entry stays visible only for
		// username 13000000000, and the default 987 hides it.
		SharedPreferences getnamepass = getSharedPreferences("sett", 0);
		String username = getnamepass.getString("username", "987");
		if (username.equals("13000000000")) {

		} else {
			layout_plug.setVisibility(View.GONE);
		}
		init();
	}

	private void init() {
		title_center_text.setText("我的设备");
		title_right_text.setText("");
		title_left_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DeviceAdd001Activity.this.finish();
			}
		});
		layout_plug.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View args) {
				Intent intent = new Intent(DeviceAdd001Activity.this,
						DeviceCZActivity.class);
				// Passes the socket's drawable resource id as device_type to DeviceCZActivity.
				intent.putExtra("device_type", R.drawable.s010);
				startActivity(intent);

			}
		});
		cz_bianji.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DeviceAdd001Activity.this,
						DeviceBJActivity.class);
				startActivity(intent);

			}
		});
		layout_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View args) {
				Intent intent = new Intent(DeviceAdd001Activity.this,
						NewAddDeviceActivity.class);

				startActivity(intent);
			}
		});
		Gateway gw = ServiceUtil.getGateway();
		// The adapter is only built when a gateway exists, because its constructor reads the
		// gateway's device array.
		if (gw != null) {
			gw.setOnGatewayMessageListener(this);
			mListView.setAdapter(new DeviceAdpter(this, gw));
			updateDeviceList();
		}

	}

	/**
	 * Count and items come straight from the gateway's live SparseArray, so each redraw shows
	 * whatever the gateway holds at that moment. Positions are array indices, not device keys;
	 * getItemId always returns 0, and getView builds a new DeviceView for every row without
	 * reusing convertView.
	 */
	class DeviceAdpter extends BaseAdapter {

		Context mContext;
		Gateway mGateway;
		SparseArray<Device> mDeviceArray;

		public DeviceAdpter(Context context, Gateway gateway) {
			mContext = context;
			mGateway = gateway;
			mDeviceArray = gateway.getDeviceArray();
		}

		@Override
		public int getCount() {
			return mDeviceArray.size();
		}

		@Override
		public Object getItem(int position) {
			return mDeviceArray.valueAt(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return new DeviceView(mContext, mGateway, (Device) getItem(position));
		}
	}

	/**
	 * Posts the redraw instead of running it directly; the null check covers the case where init
	 * found no gateway and attached no adapter.
	 */
	private void updateDeviceList() {
		LntLog.d("updateDeviceList!");
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				BaseAdapter adapt = (BaseAdapter) mListView.getAdapter();
				if (adapt != null)
					adapt.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 把网关的消息监听交还给 ServiceUtil (智能生活界面靠它更新)
		if (ServiceUtil.getGateway() != null) ServiceUtil.setGateway(ServiceUtil.getGateway());
	}

	@Override
	public void onDeviceAdd(Device device) {
		updateDeviceList();
	}

	@Override
	public void onDeviceChanged(Device device) {
		updateDeviceList();
	}

	@Override
	public void onDeviceDelete(Device device) {
		updateDeviceList();
	}

	@Override
	public void onSceneAdd(Scene scene) {
		// do nothing
	}

	@Override
	public void onCurrentSceneChanged(Scene scene) {
		// do nothing
	}

	@Override
	public void onSceneChanged(Scene scene) {
		// do nothing
	}

	@Override
	public void onSceneDelete(Scene scene) {
		// do nothing
	}

	@Override
	public void onAreaAdd(Area area) {
		// do nothing
	}

	@Override
	public void onAreaChanged(Area area) {
		// do nothing
	}

	@Override
	public void onAreaDelete(Area area) {
		// do nothing
	}

	@Override
	public void onAlarmMessage(Device device, String message) {
		// do nothing
	}
}
