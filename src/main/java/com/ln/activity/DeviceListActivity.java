/*
 * Lists the devices of one scene or one area, picked by the intent extras "type" and "index", and
 * draws each row with DeviceView. onCreate fetches the gateway from ServiceUtil, registers this
 * activity as its message listener and installs a DeviceAdpter. Gateway device events are posted
 * through mHandler to the UI thread. A device change only redraws the list. An add or delete
 * builds a new adapter, because the adapter holds its own renumbered copy of the devices. The
 * title bar CheckBox starts a scene on the gateway.
 */
package com.ln.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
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

/**
 * 列出网关下设备列表.
 */
public class DeviceListActivity extends Activity implements OnGatewayMessageListener{

	// 6M
	private static final int CWJ_HEAP_SIZE = 6 * 1024 * 1024;

	/**
	 * Created in onCreate on the main thread, so runnables posted by updateDeviceList and
	 * reloadDeviceList run on the UI thread whatever thread the gateway calls back on.
	 */
	Handler mHandler;
	ListView mListView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_list_activity);
		mHandler = new Handler();
		mListView = (ListView)findViewById(R.id.listView1);
		
		// Order matters: initTitleButtonEvent sets listeners on views that initTitleBar looks up,
		// and the adapter built below may hide button0, so both must run before the adapter exists
		// or they hit null fields.
		initTitleBar();
		initTitleButtonEvent();

		// 得到网关对象. 把Activity设置为其消息监听器, 并给ListView指定适配器
		Gateway gateway = ServiceUtil.getGateway();
		// With no gateway, no adapter is set and no listener is registered, so the list stays
		// empty; updateDeviceList's adapter null check covers this case.
		if(gateway != null){
			gateway.setOnGatewayMessageListener(this);
			mListView.setAdapter(new DeviceAdpter(this, gateway));
			updateDeviceList();
		}
	}
	
	/** 左上角返回按钮、中间的标题、右上角控制情景的按钮 */
	private ImageView title_left_img;
	private TextView title_center_text;
	private TextView title_right_text;
	private CheckBox button0;
	private TextView names;
    
	/** 设备视图布局 */
	LinearLayout  savekey_device_views;
    /**
     * 初始化标题栏布局 
     */
	private void initTitleBar() {
		//左上角的返回按钮
		title_left_img = (ImageView) findViewById(R.id.title_left_img);
		title_left_img.setVisibility(View.VISIBLE);
		//中间的标题
		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setText("房屋智能设备");
		//右上角的控制情景的按钮
		title_right_text = (TextView) findViewById(R.id.title_right_text);
		title_right_text.setText("我的设备");
		title_right_text.setVisibility(View.INVISIBLE);
		
		// The scene-start CheckBox; DeviceAdpter hides it when the list shows an area.
		button0 = (CheckBox) findViewById(R.id.button0);
		//获取布局
		savekey_device_views = (LinearLayout) this.findViewById(R.id.savekey_device_views);
		SharedPreferences sp = getSharedPreferences("scenename",0);
        String scenename = sp.getString("scenename", "nook");
	}
	
	private int ii=2;
	
	/**
	 * 初始化标题按钮的事件处理监听
	 */
	private void initTitleButtonEvent() {
		//  单击左上角的返回按钮关闭此窗口
		title_left_img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//点击情景模式按钮
		button0.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The scene id comes from the intent, defaulting to 1, and the label from
				// preferences, defaulting to "nook". Every click sends controlScene with 1,
				// whether the checkbox is now checked or not.
				int sceneid = getIntent().getIntExtra("sceneid", 1);
				SharedPreferences sp = getSharedPreferences("scenename",0);
		        String scenename = sp.getString("scenename", "nook");
            	button0.setText("启动"+scenename+"模式");              //设置复选框按钮的文字为编辑的情景名称
	    	    ServiceUtil.getGateway().controlScene(sceneid, 1);    //情景启动 (网关执行)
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
		// Add and delete change which devices the scene or area holds, so the adapter copies them
		// again; a change only redraws.
		reloadDeviceList();
	}

	@Override
	public void onDeviceChanged(Device device) {
		updateDeviceList();
	}

	@Override
	public void onDeviceDelete(Device device) {
		reloadDeviceList();
	}
	
	/**
	 * The remaining scene, area and alarm callbacks are empty, so the list reacts only to device
	 * events.
	 */
	@Override
	public void onSceneAdd(Scene scene) {}

	@Override
	public void onCurrentSceneChanged(Scene currScene) {}

	@Override
	public void onSceneChanged(Scene scene) {}

	@Override
	public void onSceneDelete(Scene scene) {}

	@Override
	public void onAreaAdd(Area area) {}

	@Override
	public void onAreaChanged(Area area) {}

	@Override
	public void onAreaDelete(Area area) {}

	@Override
	public void onAlarmMessage(Device device, String alarmMsg) {}

	
	/** 通知ListView更新显示.更新通常是在设备数据有变化的时候, 需要到UI线程执行. */
	private void updateDeviceList(){
		LntLog.d("updateDeviceList!");
		mHandler.post(new Runnable(){
			@Override
			public void run(){
				// The adapter keeps the array built in its constructor, so this redraws the same
				// devices with their current state; added or deleted devices need reloadDeviceList.
				BaseAdapter adapter = (BaseAdapter) mListView.getAdapter();
				if(adapter != null){
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	
	/** 设备增删后重建适配器 (适配器复制了情景或房间的设备), 在UI线程执行. */
	private void reloadDeviceList(){
		// The new adapter re-reads "type" and "index" from the same intent, so it copies the same
		// scene or area again, now including added devices or leaving out deleted ones.
		mHandler.post(new Runnable(){
			@Override
			public void run(){
				mListView.setAdapter(new DeviceAdpter(DeviceListActivity.this, ServiceUtil.getGateway()));
			}
		});
	}
	
	/** 设备适配器 */
	class DeviceAdpter extends BaseAdapter{
		Context mContext;
		Gateway mGateway;
		/**
		 * After the constructor renumbers it, the keys run 0 to size-1, so a list position and its
		 * key coincide and getItem can use valueAt.
		 */
		SparseArray<Device> mDeviceArray;
		/** 初始化 */
		public DeviceAdpter(Context c, Gateway gw){
			mContext = c;
			mGateway = gw;
			// "1" selects a scene and "2" an area; mDeviceArray is only assigned for these two
			// values. The intent's index is 1-based with a default of 1 and becomes a 0-based
			// position for keyAt. For example, index 3 becomes keyAt(2), the third entry in key
			// order.
			String type=getIntent().getStringExtra("type");
			int index=getIntent().getIntExtra("index", 1);
			index=index-1;
			   if("1".equals(type)){
			      // This first points at the scene's own array. It is then replaced by a new array
			      // holding the same Device objects, so the renumbering below leaves the scene's
			      // array unchanged.
			      mDeviceArray = ((Scene) gw.getAllSceneArray().get(gw.getAllSceneArray().keyAt(index))).getAllDevices();                   //点击情景列表
			      SparseArray<Device> array=new SparseArray<Device>();
			      int ii=0;
			      
			      //更改设备: 去掉空项并重新编号
			      for(int i=0;i<mDeviceArray.size();i++){
			    	  if(mDeviceArray.get(mDeviceArray.keyAt(i))!=null){
			    		  array.put(ii++, mDeviceArray.get(mDeviceArray.keyAt(i)));
			    	  }
			      }
			      mDeviceArray=array;
			      Log.i("MyINFO::", "mDeviceArraySize:"+mDeviceArray.size());
			   }
			   if("2".equals(type)){   
				   // Reaches the activity's button0, which is only set once initTitleBar has run.
				   DeviceListActivity.this.button0.setVisibility(View.GONE);
				   Log.i("MyINFO::", "index:"+index);
		         mDeviceArray= ((Area) gw.getAreaArray().get(gw.getAreaArray().keyAt(index))).getDeviceArray();              //点击房间列表时
		         SparseArray<Device> array=new SparseArray<Device>();
			      int ii=0;
			      
			      //更改设备: 去掉空项并重新编号
			      for(int i=0;i<mDeviceArray.size();i++){
			    	  if(mDeviceArray.get(mDeviceArray.keyAt(i))!=null){
			    		  array.put(ii++, mDeviceArray.get(mDeviceArray.keyAt(i)));
			    	  }
			      }
			      mDeviceArray=array;
			      Log.i("MyINFO::", "mDeviceArraySize:"+mDeviceArray.size());
			      
			   }
		}

		/** 得到数据个数 */
		@Override
		public int getCount() {
			return mDeviceArray.size();
		}

		/** 得到指定位置的数据对象 */
		@Override
		public Object getItem(int position) {
			return mDeviceArray.valueAt(position);
		}

		/** 前台列表中的项目ID */
		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		/** 得到指定位置的视图. 这里调用DeviceView来生成视图. */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is not reused; every call builds a fresh DeviceView, so each redraw
			// re-reads the Device object's current state.
			return new DeviceView(mContext, mGateway, (Device)getItem(position));
		}
		
		

	}
	
	
}
