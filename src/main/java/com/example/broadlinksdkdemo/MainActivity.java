/*
 * Lets the user scan for devices, pair with them, push Wi-Fi credentials to devices and fetch a
 * per-type parse library from a server. onCreate takes the shared NetworkAPI from MyApplication,
 * builds the views and wires the listeners. onResume refills the SSID field and the gateway
 * address from NetworkUtil. The probe button, the configure button and each list tap run their
 * work on a new thread. Probing fills deviceArrayList, and the list view is refreshed from
 * deviceNamesAndMac through runOnUiThread.
 */
package com.example.broadlinksdkdemo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import cn.com.broadlink.broadlinkconfig.BroadLinkConfig;
import cn.com.broadlink.networkapi.NetworkAPI;

import com.example.broadlinksdkdemo.application.MyApplication;
import com.example.broadlinksdkdemo.datahttp.DownLoadAccessser;
import com.example.broadlinksdkdemo.datahttp.DownloadParameter;
import com.example.broadlinksdkdemo.datahttp.JSONAccessor;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ln.activity.R;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Main Activity
 */
public class MainActivity extends Activity {
	/**
	 * Shared SDK handle taken from MyApplication in onCreate; every probe, pair and easy-config
	 * call goes through it.
	 */
	private NetworkAPI mBlNetwork;
	private EditText mEtWifiSSIDEditText, mEtWifiPasswordEditText;
	/**
	 * Gateway address read in initView on each resume and sent with easy config as gatewayaddr.
	 */
	private String gatewayipaddr;
	private ArrayAdapter<String> stringadapter;
	private Button mBtnProbeListButton;
	private Button mBtnEasyConfigV1;
	private Button mBtnEasyConfigV2;
	private String api_id = "api_id";
	private String command = "command";
	private String licenseValue = "YOUR_LICENSE_VALUE";

	/**
	 * JSON keys under which SDK replies carry their result code and message.
	 */
	private String CODE = "code";

	private String MSG = "msg";
	private Context context = this;
	private String selectDeviceMac;
	private DeviceInfo selectedDevice;
	/**
	 * Replaced as a whole on each probe, and its order matches the rows of the list view, so a row
	 * position indexes this list.
	 */
	private List<DeviceInfo> deviceArrayList = new ArrayList<DeviceInfo>();//扫描到列表的设备列表
	private ListView devicelistview;
	private DownLoadAccessser mDownLoadAccessser;
	private Button mBtnSwitchOn,mBtnSwitchOff;
	public static BroadLinkConfig mBroadlLinkConfig;
	private Context mcontent=MainActivity.this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBlNetwork = MyApplication.mBlNetwork;
		findView();
		setListener();
		getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Built once here and reused for every library download started by a list tap.
		mDownLoadAccessser = new DownLoadAccessser(this.mcontent, 1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each resume, so the SSID field and the gateway reflect the Wi-Fi network current
		// at that moment.
		initView();
	}

	public void findView() {
		setContentView(R.layout.activity_device_list);
		mEtWifiSSIDEditText = (EditText) findViewById(R.id.device_name_editTextname);
		mEtWifiPasswordEditText = (EditText) findViewById(R.id.device_name_editTextpassword);
		mBtnEasyConfigV2 = (Button) findViewById(R.id.device_save_submit);
		mBtnProbeListButton = (Button) findViewById(R.id.btn_probe);
		devicelistview = (ListView) findViewById(R.id.lv_device_list);
		// The adapter wraps deviceNamesAndMac directly, so the rows change by editing that list
		// and calling notifyDataSetChanged. The field initializer has already created the list
		// before onCreate runs.
		stringadapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, deviceNamesAndMac);
		devicelistview.setAdapter(stringadapter);
	}

	//判断设备是否已经添加配对
	public int whetherAlreadyPaired(DeviceInfo info) {
		// Returns the index of the first stored device with the same MAC that already holds a key,
		// or -1 if there is none. A stored entry with a null key counts as unpaired.
		int index = -1;
		for (DeviceInfo temp : deviceArrayList) {
			if (temp.getMac().equals(info.getMac()) && temp.getKey() != null) {
				index = deviceArrayList.indexOf(temp);
				break;
			}
		}
		return index;
	}

	/**
	 * Runs on a worker thread. It scans with scantime 3000 and interval 1000 and keeps only type
	 * 0x2711 and 0x2728 devices. It carries over id and key from earlier pairings, replaces
	 * deviceArrayList and refreshes the rows on the UI thread. Then it pairs each device that
	 * still lacks a key.
	 */
	public void probeList() {
		//组包二级 扫描设备
		JsonObject in = new JsonObject();
		JsonObject deviceObject = new JsonObject();
		JsonArray deviceArray = new JsonArray();
		in.addProperty("scantime", 3000);
		in.addProperty("interval", 1000);
		String probeJsonstring = in.toString();
		//扫描二级设备
		String probeOut = mBlNetwork.deviceProbe(probeJsonstring);
		JsonParser parser = new JsonParser();
		// The reply must be a JSON object that holds code, msg and a list array.
		JsonObject out = parser.parse(probeOut).getAsJsonObject();
		int code = out.get(CODE).getAsInt();
		String msg = out.get(MSG).getAsString();
		//解析二级设备数组
		JsonArray listJsonArray = out.get("list").getAsJsonArray();
		Gson gson = new Gson();
		// The TypeToken keeps the generic ArrayList<DeviceInfo> type, so Gson maps each element of
		// list into a DeviceInfo.
		Type listType = new TypeToken<ArrayList<DeviceInfo>>() {
		}.getType();

		ArrayList<DeviceInfo> list = new ArrayList<DeviceInfo>();
		List<DeviceInfo> tempdeviceArrayList = (ArrayList<DeviceInfo>) gson
				.fromJson(listJsonArray, listType);
		//过滤掉一些设备
		for (Iterator<DeviceInfo> sListIterator = tempdeviceArrayList
				.iterator(); sListIterator.hasNext();) {
			DeviceInfo temp = sListIterator.next();
			// Example: a type 0x2711 device whose MAC is already stored with a key gets that id
			// and key, so it is not paired again below. Other types are removed through the
			// iterator so the loop can go on.
			if (temp.getType() == 0x2711 || temp.getType() == 0x2728) {

				//去除重复配对
				int i = whetherAlreadyPaired(temp);
				if (i >= 0) {
					temp.setId(deviceArrayList.get(i).getId());
					temp.setKey(deviceArrayList.get(i).getKey());
				}
			} else {
				sListIterator.remove();
			}
		}
		// The old list is cleared only after the loop above, because whetherAlreadyPaired reads it
		// to copy keys.
		deviceArrayList.clear();
		deviceArrayList.addAll(tempdeviceArrayList);
		// The MACs are copied into a separate final list, so the UI-thread runnable works on a
		// snapshot.
		final List<String> macs = new ArrayList<String>();
		for (DeviceInfo info : deviceArrayList) {
			macs.add(info.getMac());
		}
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				deviceNamesAndMac.clear();
				deviceNamesAndMac.addAll(macs);
				stringadapter.notifyDataSetChanged();
			}
		});

		if (deviceArrayList.size() > 0) {
			for (int i = 0; i < deviceArrayList.size(); i++) {
				DeviceInfo info = deviceArrayList.get(i);
				// Only devices without a key are paired, with one devicePair call per device, each
				// waiting for its reply.
				if (info.getKey() == null) {
					//向设备进行配对
					JsonObject devicepairin = new JsonObject();
					devicepairin.addProperty("mac", info.getMac());
					devicepairin.addProperty("type", info.getType());
					devicepairin.addProperty("subdevice",
							info.getSubdevice());
					devicepairin.addProperty("password",
							info.getPassword());
					devicepairin.addProperty("lanaddr", info.getLanaddr());
					JsonObject devicepairJsonarray = new JsonObject();
					String devicepairJsonstring = devicepairin.toString();
					String pairOut = mBlNetwork.devicePair(
							devicepairJsonstring, 1);
					JsonParser parserpair = new JsonParser();
					JsonObject devicepairout = parserpair.parse(pairOut)
							.getAsJsonObject();
					int pairedcode = devicepairout.get(CODE).getAsInt();
					// On code 0 the id and key are stored on the same object held in
					// deviceArrayList, so a later probe finds them. On failure the key stays null
					// and the next probe tries again.
					if (pairedcode == 0) {
						info.setId(devicepairout.get("id").getAsInt());
						info.setKey(devicepairout.get("key").getAsString());
					}
				}

			}
		} else {
			// An empty scan result shows a toast instead of pairing.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(MainActivity.this, R.string.btn_show_task, Toast.LENGTH_SHORT).show();
				}
			});
		}
	}

	/**
	 * Sends the SSID, the optional password, timeout 75 and the gateway address to the SDK, then
	 * reads the result code from its reply.
	 */
	public void easyConfig(String ssid, String password, int easyConfigVersion) {
		JsonObject in = new JsonObject();
		JsonObject out = new JsonObject();
		in.addProperty("ssid", ssid);
		// A blank or whitespace-only password leaves the key out; otherwise the untrimmed value is
		// sent.
		if (!TextUtils.isEmpty(password.trim())) {
			in.addProperty("password", password);
		}
		in.addProperty("timeout", 75);
		// gatewayipaddr is set by initView, which onResume runs before the user can click.
		in.addProperty("gatewayaddr", gatewayipaddr);
		String easyconfigstring = in.toString();
		String outString = mBlNetwork.deviceEasyConfig(easyconfigstring);
		JsonParser parser = new JsonParser();
		JsonObject jObject = parser.parse(outString).getAsJsonObject();
		int code = jObject.get(CODE).getAsInt();
		String msg = jObject.get(MSG).getAsString();
		// Only code 0 counts as success; any other code posts a Fail toast.
		switch (code) {
		case 0:
			runOnUiThread(new Runnable() {

				@Override
				public void run() {

				}
			});

			break;
		default:
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(context, "Fail", Toast.LENGTH_SHORT).show();
				}
			});
			break;
		}
	}

	/**
	 * Starts a Wi-Fi scan through NetworkUtil, then reads the gateway address and the current SSID
	 * and fills in the SSID field.
	 */
	public void initView() {
		NetworkUtil networkUtil = new NetworkUtil(this);
		networkUtil.startScan();
		gatewayipaddr = networkUtil.getGatewayaddr();
		String ssid = networkUtil.getWiFiSSID();
		mEtWifiSSIDEditText.setText(ssid);
	}

	/**
	 * Row labels for the list view, one MAC per kept device.
	 */
	private ArrayList<String> deviceNamesAndMac = new ArrayList<String>();
	private Timer mTimer = new Timer(true);

	public void setListener() {
		mBtnProbeListButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 扫描与配对要几秒, 放在线程里 (同 easyConfig)
				new Thread(new Runnable() {

					@Override
					public void run() {
						probeList();
					}
				}).start();
			}
		});
		mBtnEasyConfigV2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				new Thread(new Runnable() {

					@Override
					public void run() {
						String ssid = mEtWifiSSIDEditText.getText().toString();
						String password = mEtWifiPasswordEditText.getText()
								.toString();
						easyConfig(ssid, password, 1);
					}
				}).start();
			}
		});
		
		// position indexes deviceArrayList, which matches the rows because both are filled from
		// the same probe in the same order.
		devicelistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				// The chosen device is published through MyApplication, and httpparams carries its
				// type as id for both the version query and the download.
				MyApplication.mdeviceinfo = deviceArrayList.get(position);
				httpparams.setId(deviceArrayList.get(position).getType());
				new Thread(new Runnable() {

					@Override
					public void run() {
						// License strings are copied from MyApplication on the worker thread just
						// before the requests.
						httpparams.setTypelicense(MyApplication.typelicense);
						httpparams.setUserlicense(MyApplication.userlicense);
						// Download by default. The download is skipped only when both library
						// files exist locally and the server's version equals the MD5 of the local
						// zip.
						Boolean whetherneeddownload = true;
						Boolean downloadresponse = false;
						//判断数据库文件是否存在
						if (IsDownloadTheParseLibrary(MyApplication.mdeviceinfo.getType())) {
							JSONAccessor jsonAccessor = new JSONAccessor(mcontent, 1);
							jsonAccessor.enableJsonLog(true);//打开日志
							jsonAccessor.setReturnString(true);//返回字符串或InputStream
							String queryresultstr = jsonAccessor.execute(Constants.Analysis_Library_query, httpparams, null);
							JsonParser queryparse = new JsonParser();
							JsonObject queryout = queryparse.parse(queryresultstr).getAsJsonObject();
							int querycode = queryout.get("code").getAsInt();
							// Any code other than 200 forces a download. With 200, the server's
							// version string is compared to the MD5 of the local <type>.zip.
							if (querycode == 200) {
								String libraryversionMD5fromserver = queryout
										.get("version").getAsString();
								File file = new File(MyApplication.filepath
										+ File.separator
										+ MyApplication.mdeviceinfo
												.getType() + ".zip");
								String librafyversionMD5local = FileUtils.getMd5ByFile(file);
								// Example: for type 0x2711 (10001) the file is filepath/10001.zip.
								// A matching MD5 sets downloadresponse to true, so the success
								// branch is taken with no download.
								if (libraryversionMD5fromserver.equals(librafyversionMD5local)) 
								{
									whetherneeddownload = false; //不需要下载
									downloadresponse = true; //标记为成功下载状态
								} else {
									whetherneeddownload = true; //需要下载
								}
							} else {
								whetherneeddownload = true;
							}

						}
						if (whetherneeddownload) {
							// The zip is saved as filepath/<id>.zip with filepath/temp as the
							// temporary path, and downloadresponse takes the accessor's result.
							DownloadParameter downloadManager = new DownloadParameter();
							downloadManager.setSaveFilePath(MyApplication.filepath + File.separator
									+ httpparams.getId()
									+ ".zip");
							downloadManager.setTempFilePath(MyApplication.filepath + File.separator + "temp");
							downloadresponse = mDownLoadAccessser
									.execute(
											Constants.Analysis_Library_download,
											httpparams, downloadManager);
						}

						// Success needs both the .bl and .pat files to exist afterwards and either
						// an up-to-date result or a successful download; otherwise a toast is
						// shown.
						if (IsDownloadTheParseLibrary(MyApplication.mdeviceinfo
								.getType()) && downloadresponse) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
								}
							});
						} else {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									Toast.makeText(
											context,
											"\u6d93\u5b2d\u6d47\u93b4\u6828\u6d3f\u93c2\u626e\u7d89\u7f01\u6ec3\u7c31\u6fb6\u8fab\u89e6,\u7487\u950b\ue5c5\u93cc\u30e8\u0412\u93cb\u612c\u7c31\u93b5\ufffd\u9366\u3126\u6e47\u9354\u2033\u6ad2\u93c4\ue21a\u60c1\u59dd\uff45\u7236\u935a\u5ea1\u5540\u7487\ufffd",
											Toast.LENGTH_SHORT)
											.show();
								}
							});
						}

					}
				}).start();

			}
		});
	}
	
	/**
	 * Returns false if either <type>.bl or <type>.pat is missing under MyApplication.filepath.
	 */
	private Boolean IsDownloadTheParseLibrary(int devicetype)
	{
		File f1 = new File(MyApplication.filepath+"/"+devicetype+".bl");
		File f2 = new File(MyApplication.filepath+"/"+devicetype+".pat");
		if(!f1.exists() || !f2.exists()) 
			return false;
		return true;
	}
	/**
	 * One request object shared by all list taps; each tap sets id and both licenses again before
	 * use.
	 */
	private params httpparams = new params();

	

}
