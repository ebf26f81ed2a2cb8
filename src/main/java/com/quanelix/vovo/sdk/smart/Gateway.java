/*
 * Keeps a client-side mirror of one gateway's devices, areas, scenes, scene queues and thermostat
 * records, and exchanges commands with it over a ConnectChannel. connect() negotiates a cipher
 * option and then a connect/redirect handshake, and login() sends credentials; each blocks on an
 * LNCCLock that messageReceived unlocks when the matching reply frame arrives. Incoming frames are
 * unpacked in messageReceived, and their text goes to handleTextMessage, which splits lines on
 * newline and fields on '>' and dispatches by tag and command number to parser methods that update
 * the shared SparseArrays and notify the OnGatewayMessageListener. Outgoing requests are
 * '>'-separated lines prefixed with user name, password and the last heartbeat value, wrapped in
 * LNCCControl or LNCCTransfer frames. Bulk queries are two-step: an ID list reply is turned into
 * follow-up requests of ten IDs each, tracked in the pending lists until each record is parsed.
 */
package com.quanelix.vovo.sdk.smart;

import android.util.SparseArray;

import com.quanelix.vovo.sdk.model.Area;
import com.quanelix.vovo.sdk.model.Channel;
import com.quanelix.vovo.sdk.model.Device;
import com.quanelix.vovo.sdk.model.GelingsiDevice;
import com.quanelix.vovo.sdk.model.IScene;
import com.quanelix.vovo.sdk.model.MotorsDevice;
import com.quanelix.vovo.sdk.model.RGBLightDevice;
import com.quanelix.vovo.sdk.model.RS485Device;
import com.quanelix.vovo.sdk.model.SaveKeyDevice;
import com.quanelix.vovo.sdk.model.Scene;
import com.quanelix.vovo.sdk.model.SceneQueue;
import com.quanelix.vovo.sdk.model.SecurityDevice;
import com.quanelix.vovo.sdk.model.SkyWorkDevice;
import com.quanelix.vovo.sdk.model.TriggerChannel;
import com.quanelix.vovo.sdk.tools.Tools;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.mina.core.buffer.IoBuffer;

/**
 * Registered with the channel as its message callback in connect(); command and result constants
 * used without qualification are inherited through the implemented interfaces.
 */
public class Gateway implements ConnectChannel.OnMessageReceived,MobileTransfer {
	/**
	 * Waited on by connect() after the MOBILE_DEVICE_CONNECT write; messageReceived stores the
	 * redirect host in obj1 and port in obj2 before unlocking it with the result code.
	 */
	private GatewayManager.LNCCLock redirectLock = new GatewayManager.LNCCLock();
	/**
	 * Waited on by login() for up to 15 seconds; unlocked with 0 or -2 by a USERINFO_LOGIN text
	 * line, or with a transfer error code from messageReceived.
	 */
	private GatewayManager.LNCCLock loginLock = new GatewayManager.LNCCLock();
	/**
	 * Waited on by connect() for up to 15 seconds after the CIPHER_OPTION frame; messageReceived
	 * unlocks it with the reply's leading int.
	 */
	private GatewayManager.LNCCLock cipherLock = new GatewayManager.LNCCLock();
	private String serial;
	private String title;
	private String host;
	private int port;
	/**
	 * Sent as the first field of every command line built by buildCmdPrefix; set only through
	 * login(String, String).
	 */
	private String userName;
	/**
	 * Sent as the second field of every command line built by buildCmdPrefix, and by
	 * updateUserInfo.
	 */
	private String password;
	
	/**
	 * Null until connect() succeeds and reset to null by disconnect() and colse(); isConnected()
	 * checks both the reference and the channel's own state.
	 */
	private ConnectChannel connectChannel;
	// 账户设备
	private SparseArray deviceArray = new SparseArray();
	// 全部设备
	private SparseArray allDevices = new SparseArray();
	// 区域
	private SparseArray areaArray = new SparseArray();
	//情景
	private SparseArray sceneArray = new SparseArray();
	//所有情景
	private SparseArray allSceneArray = new SparseArray();
	// 情景队列
	private SparseArray sceneQueueArray = new SparseArray();
	//可触发
	private SparseArray alarmDeviceArray = new SparseArray();
	// 安防设备
	private SparseArray securityDeviceArray = new SparseArray();
	// 排序
	private ArrayList areaOrderList = new ArrayList();
	/**
	 * Created on each successful login() and stopped by logout(); the previous thread is exited
	 * before a new one starts, so one instance is kept per gateway.
	 */
	private GatewayHeartBeatThread heartbeatThread;
	// 格灵深恒温器
	private SparseArray allGelingsiDevice = new SparseArray();
	// 心跳响应时间
	private int lastResponse;
	// 心跳线程开始计时的时间 (elapsedRealtime)
	long heartBeatStartTime;
	
	/**
	 * Keyed by weekday number 1 to 7; each value maps a start time to the scene that runs then,
	 * filled only for type 1 entries in parserSceneExeTime, so a later scene with the same weekday
	 * and time replaces the earlier one.
	 */
	private SparseArray allSceneExeTime = new SparseArray();
	/**
	 * May be null; every notification point checks it before calling.
	 */
	private OnGatewayMessageListener messageListener;
	private SettingsConfig settingsConfig = new SettingsConfig();
	/**
	 * Set only from the login reply result, and cleared by logout(), which connect(), disconnect()
	 * and colse() all call.
	 */
	private boolean loggedIn = false;
	
	/**
	 * IDs are stored as the strings taken from the ID list reply and removed by the parser through
	 * the decimal string of the parsed int, so an entry clears only when both spellings match.
	 */
	ArrayList pendingDeviceIds = new ArrayList();
	ArrayList pendingSceneIds = new ArrayList();
	ArrayList pendingAreaIds = new ArrayList();
	
	/**
	 * Reads a thermostat record whose first field is the message tag: fields 1 to 10 are name,
	 * device ID, type, area ID, work mode, lock value, wind velocity, set temperature, inside
	 * temperature and valve status. A line of ten or fewer fields yields null. The record is
	 * created or updated in allGelingsiDevice and filed under its area, moving it when the area ID
	 * changed.
	 */
	private GelingsiDevice parseGelingsiDevice(String[] values){
		GelingsiDevice device;
		if(values.length > 10){
			int i = 1;
			 String name = values[i++];
			 int devId = Tools.parseInt(values[i++]);
			 int devType = Tools.parseInt(values[i++]);
			 int areaId = Tools.parseInt(values[i++]);
			 int workMode = Tools.parseInt(values[i++]);
			 int lockValue = Tools.parseInt(values[i++]);
			 int windVelocity = Tools.parseInt(values[i++]);
			 int temperatureSet = Tools.parseInt(values[i++]);
			 int temperatureIn = Tools.parseInt(values[i++]);
			 int valveStatus = Tools.parseInt(values[i++]);
			 // Existing records are updated in place, so objects already handed to the listener or
			 // placed in an area see the new values.
			 device = (GelingsiDevice) getAllGelingsiDevice().get(devId);
			SparseArray areaArray = getAreaArray();
			 if(device == null){
				 device = new GelingsiDevice(devId, devType);
				 getAllGelingsiDevice().put(devId, device);
				 // A thermostat seen for the first time is sent the current time as a gateway
				 // command right from this parse, formatted yyMMddHHmmss.
				 setGelingsiDevicSysteTime(devId, Tools.getCurrentTime("yyMMddHHmmss"));
			 }else{
				 // When the area changed, the record is taken out of the old area's thermostat
				 // array here; it is put into the new area below.
				 if(areaId != device.getAreaId()){
					 Area area = (Area) areaArray.get(device.getAreaId());
					 if(area != null){
						 area.getGelingsDeviceArray().remove(device.getDevId());
					 }
				 }
			 }
			 device.setName(name);
			 device.setOnLine(true);
			 device.setAreaId(areaId);
			 device.setWorkMode(workMode);
			 device.setLockFlag(lockValue);
			 device.setWindVelocity(windVelocity);
			 device.setTmp(temperatureSet);
			 device.setCurrentTmp(temperatureIn);
			 device.setvaluveStatus(valveStatus);
			 
			// An unknown area gets a placeholder named "Section:" plus its ID; it goes into
			// areaArray but not into areaOrderList.
			Area area = (Area) areaArray.get(areaId);
			if(area == null){
				area = new Area();
				 area.setId(areaId);
				 area.setName("Section:"+areaId);
				 areaArray.put(areaId, area);
			}
			area.getGelingsDeviceArray().put(device.getDevId(), device);
		}else{
			device = null;
		}
		return device;
	}
	
	/**
	 * Only the serial is fixed; host, port and credentials must be set before connect() and
	 * login() are useful.
	 */
	public Gateway(String serial){
		this.serial = serial;
	}
	
	public void setOnGatewayMessageListener(OnGatewayMessageListener listener){
		messageListener = listener;
	}

	public void setHost(String ip){
		host = ip;
	}
	
	public void setPort(int port){
		this.port = port;
	}
	
	public int getPort() {
		return port;
	}
	
	public String getHost() {
		return host;
	}
	
	public void setTitle(String title){
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
	
	public String getUserName() {
		return userName;
	}
	
	public void setPassword(String password){
		this.password = password;
	}
	
	public String getPassword() {
		return password;
	}

	public String getSerial() {
		return serial;
	}
	
	/**
	 * Returns -1 when already connected or when the channel cannot be opened; otherwise returns
	 * the gateway's result for the connect handshake, following redirects by reconnecting to the
	 * host and port the gateway names. The cipher exchange and the redirect exchange run in that
	 * order and each blocks the caller until its reply or timeout.
	 */
	protected int connect(){
		int ret = -1;
		if ((isConnected()) ) {
			return ret;
		}
		// a new connection is not logged in yet
		logout();
		connectChannel = ConnectManager.instance().connect(getHost(), getPort());
		if((isConnected()) ){
			// The callback must be registered before any write, or the cipher and redirect replies
			// would not reach messageReceived and the locks would only end by timeout.
			connectChannel.setOnMessageReceived(this);
			if(isConnected()){
				// The cipher reply decides the path: a nonzero result sets ret to 0, which skips
				// the redirect step and ends in -1, while a zero result sets ret to 1 and
				// continues.
				LNCCImpl lncc = new LNCCImpl(CIPHER_OPTION, 1, 0, 0, LNCCImpl.toByteArray(2L));
				// Each lock is reset before its write, so the result read after lock() belongs to
				// this request and not to an earlier reply.
				cipherLock.reset();
				connectChannel.write(lncc);
				cipherLock.lock(15000L);
				if(cipherLock.result != 0){
					ret = 0;
				}else{
					ret = 1;
				}
			}else{
				ret = 1;
			}
			if(ret != 0){
				LNCCRedirection lncc = new LNCCRedirection(MOBILE_DEVICE_CONNECT, 1, 0, 0, getSerial());
				redirectLock.reset();
				connectChannel.write(lncc);
				redirectLock.lock();
				// On a redirect the current channel is closed, host and port are replaced with the
				// values messageReceived stored in obj1 and obj2, and connect() runs again; each
				// further redirect nests one more call.
				if(redirectLock.result == INTERCOM_REDIRECT){
					disconnect();
					// 指定ip,端口进行连接
					setHost((String) redirectLock.obj1);
					setPort((Integer) redirectLock.obj2);
					return connect();
				}
				// Any result other than a redirect is returned to the caller as the gateway sent
				// it.
				return redirectLock.result;
			}
		}
		
		return -1;
	}
	
	/**
	 * Stops the heartbeat and clears the login flag before closing, so no heartbeat is written to
	 * a closed channel.
	 */
	public void disconnect(){
		logout();
		if(connectChannel != null){
			connectChannel.close();
		}
		connectChannel = null;
	}
	
	
	public boolean isConnected(){
		return connectChannel != null && connectChannel.isConnected();
	}
	
	public boolean isLogin(){
		return loggedIn;
	}
	
	/**
	 * Sends control command 6 with an empty body and clears the local caches at once without
	 * waiting for a reply; it returns 0 in every case.
	 */
	public int setDefaultValue(){
		sendControlRequest(6, null);
		
		// 清空数据
		clearAll();
		return 0;
	}
	
	/**
	 * Empties every cache and the pending lists, then seeds two areas: an empty area 1 and area 0
	 * built from the gateway's device and thermostat arrays. The order list holds area 1 first and
	 * area 0 second; parsed areas are not appended to it.
	 */
	public void clearAll(){
		deviceArray.clear();
		allDevices.clear();
		areaArray.clear();
		sceneArray.clear();
		allSceneArray.clear();
		sceneQueueArray.clear();
		alarmDeviceArray.clear();
		securityDeviceArray.clear();
		allGelingsiDevice.clear();
		areaOrderList.clear();
		
		pendingDeviceIds.clear();
		pendingAreaIds.clear();
		pendingSceneIds.clear();
		
		Area area = new Area();
		area.setId(1);
		areaArray.put(area.getId(), area);
		
		Area defaultArea = new Area(getDeviceArray(), getAllGelingsiDevice());
		defaultArea.setId(0);
		areaArray.put(defaultArea.getId(), defaultArea);
		areaOrderList.add(area);
		areaOrderList.add(defaultArea);
	}
	
	/**
	 * Returns 0 at once when already logged in. Otherwise it sends user command 4 through the
	 * transfer path and waits up to 15 seconds; the returned code is whatever the login lock was
	 * unlocked with, for example -2 from a USERINFO_LOGIN line without "success".
	 */
	public int login(){
		int ret = 0;
		if (isLogin()) {
			return ret;
		}
		// Reset precedes the send so a reply arriving before lock() is still counted for this
		// attempt.
		loginLock.reset();
		// 发送登录认证
		sendUserCmd(4, null);
		// 等待登录验证返回
		loginLock.lock(15 * 1000);
		if(loginLock.result == 0){
			loggedIn = true;
			// 开启心跳包
			if (heartbeatThread != null) {
				// Exiting the old thread first keeps a single heartbeat running when login()
				// succeeds again after a relogin.
				heartbeatThread.exit();
			}
			heartbeatThread = new GatewayHeartBeatThread(this);
			heartbeatThread.start();
		}else{
			loggedIn = false;
		}
		ret = loginLock.result;
		return ret;
	}
	
	/**
	 * The stored name and password are used by every later command through buildCmdPrefix, not
	 * only by this login.
	 */
	public int login(String name,String password){
		userName = name;
		this.password = password;
		return login();
	}
	
	public void logout(){
		loggedIn = false;
		if(heartbeatThread != null){
			heartbeatThread.exit();
			heartbeatThread = null;
		}
	}

	/**
	 * The first line's first field is the tag and the second the command number, so any message
	 * without a '>' in its first line is dropped. Bulk replies carry more lines after the first;
	 * those lines have no tag or command, which is why their parsers are called with offset 0
	 * while the first line uses offset 2.
	 */
	private void handleTextMessage(String message){
		LntLog.d("message = "+message);
		String[] lines = message.split("\n");
		String[] line0 = lines[0].split(">");
		if(line0 == null || line0.length <= 1){
			return;
		}
		if("DEVICE".equals(line0[0])){
			int cmd = Tools.parseInt(line0[1]);
			// Each field from index 2 is one packed device state: bits 16 to 31 are the device ID
			// and the low six bits the channel state. For example 0x00050003 gives device 5 with
			// state 3. Fields whose device is not in deviceArray are skipped.
			if(cmd == CTL_DEVICE){
				int devId = -1;
				int newState = 0;
				int oldState;
				int brightness1 = 0;
				int brightness2 = 0;
				int devType = 0;
				int i = 2;
				Device device;
				int value;
				while(i<line0.length){
					value = Tools.parseInt(line0[i],-1);
					i++;
					devId = (value >> 16) & 0xffff;
					brightness1 = value & 0x07C0;
					brightness2 = value & 0xF800;//1111 1000 0000 0000
					newState = value & 0x003f;//00111111
					
					Tools.logDebug("Gateway", "time:"+System.currentTimeMillis()+"devId:"+devId+",brightness1:"+brightness1+",brightness2:"+brightness2+",state:"+Integer.toBinaryString(newState));
					if(devId < 0){
						continue;
					}
					device = (Device) getDeviceArray().get(devId);
					if(device == null){
						continue;
					}
					oldState = device.getState();
					if(oldState != newState){
							// 安防设备触发
						devType = device.getDevType();
						// Device types 28 to 33 raise an alarm per channel whose bit goes from 0
						// to 1 and whose channel is enabled; with old state 0b001 and new state
						// 0b011 only channel 1 fires. Their channels are cast to TriggerChannel.
						if(28 <= devType && devType <= 33 ){
							Channel[] channels = device.getChannels();
							for(int j=0;j<channels.length;j++){
								int s1 = 1<<j;
								if( (s1 & newState) > 0 && (s1 & oldState) != s1){
									TriggerChannel channel = (TriggerChannel) channels[j];
									if(channel.enable()){
										String name = channel.getName();
										if(messageListener != null){
											messageListener.onAlarmMessage(device, name);
										}
									}
								}
							}						
						}
						// The stored state changes only after the alarm check, which needs the old
						// value.
						device.setState(newState);
					}
					// Called for every known device in the message, whether or not its state
					// changed.
					if(messageListener != null){
						messageListener.onDeviceChanged(device);
					}
				}

			}else if(cmd == ADD_DEVICE){
				// 添加
				Device device = parserDeviceParams(line0, 2);
				if(messageListener != null ){
					messageListener.onDeviceAdd(device);
				}
			}else if(cmd == UPDATE_DEVICE){
				// 修改
				Device device = parserDeviceParams(line0, 2);
				if(messageListener != null ){
					messageListener.onDeviceChanged(device);
				}
			}else if(cmd == DEL_DEVICE){
				// 删除
				int devId = Tools.parseInt(line0[2]);
				Device device = (Device) getDeviceArray().get(devId);
				if(device == null){
					device = (Device) getSecurityDevice().get(devId);
					if(device != null){
						getSecurityDevice().delete(devId);
					}
				}else{
					getDeviceArray().delete(devId);
					Area zone = (Area) getAreaArray().get(device.getAreaId());
					if(zone != null){
						zone.getDeviceArray().remove(devId);
						zone.getDeviceOrderList().remove(device);
					}
				}
				// A deleted device is also removed from every scene in allSceneArray, including
				// scenes that are not type 1.
				if(device != null){
					for(int i=0;i<allSceneArray.size();i++){
						((Scene) allSceneArray.valueAt(i)).deleteDevice(devId);
					}
				}
				if(messageListener != null && device != null){
					messageListener.onDeviceDelete(device);
				}
				
			}else if(cmd == GET_DEVICE_BYID){
				// Answers to the batches sent from the GET_ALL_DEVID branch; the first line holds
				// one device after the tag and command, and each further line holds one device
				// from field 0.
				Device device = parserDeviceParams(line0, 2);
				if(messageListener != null && device != null){
					messageListener.onDeviceAdd(device);
				}
				if(lines.length > 1){
					for(int i=1;i<lines.length;i++){
						line0 = lines[i].split(">");
						device = parserDeviceParams(line0, 0);
						if(messageListener != null && device != null){
							messageListener.onDeviceAdd(device);
						}
					}
				}
			}else if(cmd == GET_ALL_DEVID){
				StringBuffer stringBuffer;
				// The IDs after the tag and command are re-requested in groups of ten; for example
				// 23 IDs give batchCount 2 and lastCount 3, so three GET_DEVICE_BYID requests of
				// 10, 10 and 3 IDs. Each ID stays in pendingDeviceIds until its record is parsed.
				int total = line0.length - 2;
				int batchCount = total / 10;
				int i,j;
				int lastCount = total % 10;
				for(i=0;i<batchCount;i++){
					stringBuffer = new StringBuffer();
					j = 0;
					while(j<10){
						String k = line0[i*10+j+2];
						pendingDeviceIds.add(k);
						stringBuffer.append(k);
						stringBuffer.append(">");
						j++;
					}
					sendDeviceBatch(stringBuffer.toString());
				}
				if(lastCount > 0){
					i = 0;
					stringBuffer = new StringBuffer();
					while(i < lastCount){
						String k = line0[batchCount*10+i+2];
						pendingDeviceIds.add(k);
						stringBuffer.append(k);
						stringBuffer.append(">");
						i++;
					}
					sendDeviceBatch(stringBuffer.toString());
				}
			}
		}else if(line0[0].equals("QUANELIX")){
			// The field after the tag is a device ID looked up only among security devices; an
			// unknown ID ends the handling.
			int devId = Tools.parseInt(line0[1]);
			Device device = (Device) getSecurityDevice().get(devId);
			if(device == null){
				return;
			}
			if (device.getProductId() == Device.PRODUCT_ID_QUANELIX) {
				SecurityDevice securityDevice = (SecurityDevice) device;
				Tools.logInfo("type = "+device.getDevType());
				if(securityDevice.isEnable()){
					int type = device.getDevType();
					switch (type) {
			
						default:
							break;
					}
				}
			}
		}else if("SCENES".equals(line0[0])){
			int cmd = Tools.parseInt(line0[1]);
			if(cmd == SET_CUR_SCENE){
				// Only notifies the listener; no local scene state changes, and an ID of -1 or an
				// unknown scene is ignored.
				int sceneId = Tools.parseInt(line0[2], -1);
				Scene scene = (Scene) getAllSceneArray().get(sceneId);
				if(messageListener != null && scene != null){
					messageListener.onCurrentSceneChanged(scene);
				}
			}else if(cmd == ADD_SCENES) {
				// 添加 
				Scene scene = parserSceneParams(line0, 2);
				if(scene != null && messageListener != null){
					messageListener.onSceneAdd(scene);
				}
			}else if(cmd == UPDATE_SCENE) {
				// 修改
				Scene scene = parserSceneParams(line0, 2);
				if(scene != null && messageListener != null){
					messageListener.onSceneChanged(scene);
				}
			}else if(cmd == DEL_SCENES) {
				// 删除 
				int sceneId = Tools.parseInt(line0[2],-1);
				if(sceneId < 0){
					return ;
				}
				Scene scene = (Scene) getAllSceneArray().get(sceneId);
				getAllSceneArray().remove(sceneId);
				getSceneArray().remove(sceneId);
				if(scene != null && messageListener != null){
					messageListener.onSceneDelete(scene);
				}
			}else if(cmd == GET_SCENES_INFO) {
				// 所有情景
				Scene scene = parserSceneParams(line0, 2);
				if(scene != null && messageListener != null){
					messageListener.onSceneAdd(scene);
				}
				if(lines.length > 1){
					for(int i=1;i<lines.length;i++){
						line0 = lines[i].split(">");
						scene = parserSceneParams(line0, 0);
						if(scene != null && messageListener != null){
							messageListener.onSceneAdd(scene);
						}
					}
				}
			}else if(cmd == ADD_SCENES_EXETIME){
				// The same parse serves adding, querying and queue-time updates of execution
				// times; each entry sets weekday bits and never clears them.
				parserSceneExeTime(line0, 2);
				if(lines.length > 1){
					for(int i=1;i<lines.length;i++){
						line0 = lines[i].split(">");
						parserSceneExeTime(line0, 0);
					}
				}
	
			}else if(cmd == GET_SCENE_EXETIME){
				parserSceneExeTime(line0, 2);
				if(lines.length > 1){
					for(int i=1;i<lines.length;i++){
						line0 = lines[i].split(">");
						parserSceneExeTime(line0, 0);
					}
				}

			}else if (cmd == UPDATE_SCENE_QUEUE_TIME) {
				parserSceneExeTime(line0, 2);
				if(lines.length > 1){
					for(int i=1;i<lines.length;i++){
						line0 = lines[i].split(">");
						parserSceneExeTime(line0, 0);
					}
				}
				
			}else if(cmd == DEL_SCENES_EXETIME){
				// With more than four fields, field 3 is the type (1 for a scene, any other value
				// for a queue) and field 4 the packed weekday and time; with fewer, the type is 1
				// and field 3 holds the packed value.
				int sceneId = Tools.parseInt(line0[2],-1);
				int type;
				int setInfo;
				if(line0.length > 4){
					type = Tools.parseInt(line0[3], -1);
					setInfo = Tools.parseInt(line0[4] );//日期+时间
				}else{
					type = 1;
					setInfo = Tools.parseInt(line0[3] );//时间
				}
				IScene iScene ;
				if(type == 1){
					iScene = (IScene) getSceneArray().get(sceneId);
				}else{
					iScene = (IScene) getSceneQueueArray().get(sceneId);
				}
				if(iScene != null){
					// The packed value is weekday times 10000 plus the start time. For 30830 the
					// weekday is 3, the bit is 0b100 and the time is 830; an old mask of 0b110
					// becomes 0b010 and is kept, while a mask that reaches 0 removes the time
					// entry.
					int key = setInfo / 10000;
					int week = 1 << (key - 1);
					int startTime = setInfo % 10000;
					int oldWeek = iScene.getExeTimeArray().get(startTime);

					int newWeek = ~week & oldWeek;
					if (0 == newWeek) {
						iScene.getExeTimeArray().delete(startTime);
					}else{
						iScene.getExeTimeArray().put(startTime, newWeek);
					}
				}
			}else if(cmd == ADD_DEV_TO_SCENES){
				// 设置情景内设备通道状态
				int sceneId = Tools.parseInt(line0[2]);
				int devId = Tools.parseInt(line0[3]);
				int seq = Tools.parseInt(line0[4]);
				int value = Tools.parseInt(line0[5]);
				Scene scene = (Scene) getSceneArray().get(sceneId);
				if(scene == null){
					return;
				}
				Device device = (Device) scene.getAllDevices().get(devId);
				if(device == null){
					device = (Device) getDeviceArray().get(devId);
					if(device == null){
						return;
					}
					// A device not yet in the scene is added as a clone() of the live device, so
					// the scene keeps its own record of channel states.
					device = device.clone();
					scene.getAllDevices().put(devId, device);
				}
				Channel[] channels = device.getChannels();
				// A channel index at or past the device's channel count is ignored.
				if(seq < channels.length){
					Channel channel = channels[seq];
					channel.setState(value);
				}
			}else if(cmd == DEL_DEV_FROM_SCENES){
				int sceneId = Tools.parseInt(line0[2]);
				int devId = Tools.parseInt(line0[3]);
				int seq = Tools.parseInt(line0[4]);
				Scene scene = (Scene) getSceneArray().get(sceneId);
				if(scene == null){
					return;
				}
				// Unlike adding or updating, the device must already be part of the scene; nothing
				// is cloned here.
				Device device = (Device) scene.getAllDevices().get(devId);
				if(device == null){
					return;
				}
				Channel[] channels = device.getChannels();
				if(seq < channels.length){
					Channel channel = channels[seq];
					// 等于-1时删除指令
					channel.setState(-1);
				}
			}else if(cmd == GET_TEMP_DEVICE_STATE){
				// 格灵深恒温器
				parserThermostatSceneParams(line0, 2);
				if(lines.length > 1){
					for(int i=1;i<lines.length;i++){
						line0 = lines[i].split(">");
						parserThermostatSceneParams(line0, 0);
					}
				}
			}else if(cmd == UPDATE_SCENE_DEV){
				// 修改情景内设备通道状态
				int sceneId = Tools.parseInt(line0[2]);
				int devId = Tools.parseInt(line0[3]);
				int seq = Tools.parseInt(line0[4]);
				int value = Tools.parseInt(line0[5]);
				Scene scene = (Scene) getSceneArray().get(sceneId);
				if(scene == null){
					return;
				}
				Device device = (Device) scene.getAllDevices().get(devId);
				if(device == null){
					device = (Device) getDeviceArray().get(devId);
					if(device == null){
						return;
					}
					device = device.clone();
					scene.getAllDevices().put(devId, device);
				}
				Channel[] channels = device.getChannels();
				if(seq < channels.length){
					Channel channel = channels[seq];
					channel.setState(value);
				}
			}else if(cmd == GET_ALL_SCENESID){
				// Batches scene IDs by ten exactly as the device ID list is batched, recording
				// each in pendingSceneIds.
				int total = line0.length - 2;
				StringBuffer stringBuffer;
				int batchCount = total / 10;
				int i,j;
				int lastCount = total % 10;
				for(i=0;i<batchCount;i++){
					stringBuffer = new StringBuffer();
					j = 0;
					while(j<10){
						String k = line0[i*10+j+2];
						pendingSceneIds.add(k);
						stringBuffer.append(k);
						stringBuffer.append(">");
						j++;
					}
					sendSceneBatch(stringBuffer.toString());
				}
				if(lastCount > 0){
					i = 0;
					stringBuffer = new StringBuffer();
					while(i < lastCount){
						String k = line0[batchCount*10+i+2];
						pendingSceneIds.add(k);
						stringBuffer.append(k);
						stringBuffer.append(">");
						i++;
					}
					sendSceneBatch(stringBuffer.toString());
				}
				// Queue data is requested right after the scene batches are sent; parseSceneQueue
				// only lists scenes already present in allSceneArray, so queues depend on the
				// scene replies having been parsed first.
				getAllSceneQueue();
			}
		}else if("SECTION".equals(line0[0])){
			int cmd = Tools.parseInt(line0[1]);
			if(cmd == DEL_SECTION){
				// 删除
				int sectionId = Tools.parseInt(line0[2], -1);
				if (sectionId >= 0) {
					delArea(sectionId);
				}
			}else if(cmd == ADD_SECTION){
				// 添加
				Area area = parserAreaParams(line0, 2);
				if(area != null && messageListener != null ){
					messageListener.onAreaAdd(area);
				}
			}else if(cmd == UPDATE_SECTION){
				// 修改
				Area area = parserAreaParams(line0, 2);
				if(area != null && messageListener != null ){
					messageListener.onAreaChanged(area);
				}
			}else if(cmd == GET_SECTION_INFO){
				
				// 所有区域
				Area area = parserAreaParams(line0, 2);
				if(area != null && messageListener != null){
					messageListener.onAreaAdd(area);
				}
				if(lines.length > 1){
					for(int i=1;i<lines.length;i++){
						line0 = lines[i].split(">");
						area = parserAreaParams(line0, 0);
						if(area != null && messageListener != null){
							messageListener.onAreaAdd(area);
						}
					}
				}
			}else if(cmd == GET_ALL_SECTIONID){
				// Area IDs are batched by ten and tracked in pendingAreaIds, in the same way as
				// devices and scenes.
				int total = line0.length - 2;
				int batchCount = total / 10;
				int i,j;
				int lastCount = total % 10;
				StringBuffer stringBuffer;
				
				for(i=0;i<batchCount;i++){
					stringBuffer = new StringBuffer();
					j = 0;
					while(j<10){
						String k = line0[i*10+j+2];
						pendingAreaIds.add(k);
						stringBuffer.append(k);
						stringBuffer.append(">");
						j++;
					}
					sendAreaBatch(stringBuffer.toString());
				}
				if(lastCount > 0){
					i = 0;
					stringBuffer = new StringBuffer();
					while(i < lastCount){
						String k = line0[batchCount*10+i+2];
						pendingAreaIds.add(k);
						stringBuffer.append(k);
						stringBuffer.append(">");
						i++;
					}
					sendAreaBatch(stringBuffer.toString());
				}
			}
		}else if("TIMESCENES".equals(line0[0])){
			// 情景队列
			int cmd = Tools.parseInt(line0[1]);
			if(cmd == GET_ALL_SCENE_QUEUE){
				// The first line is parsed from offset 2 and continuation lines from offset 0; any
				// other TIMESCENES command is only logged or deleted below.
				parserSceneQueueParams(cmd, line0, 2);
				if(lines.length > 1){
					for(int i=1;i<lines.length;i++){
						line0 = lines[i].split(">");
						parserSceneQueueParams(cmd, line0, 0);
					}
				}
				
			}else if(cmd == DELETE_QUEUE_SCENE){
				
				// 删除队列
				int queueId = Tools.parseInt(line0[2]);
				deleteSceneQueue(queueId);
			}else if(cmd == START_QUEUE_SCENE){
				// 启动队列
				int sceneQueueId = Tools.parseInt(line0[2]);
				// These queue status fields are only logged; the sixth field, the time, is
				// optional and defaults to 0.
				int state = Tools.parseInt(line0[3]);
				int index = Tools.parseInt(line0[4]);
				int time = line0.length > 5 ? Tools.parseInt(line0[5]) : 0;
				Tools.logInfo("sceneQueueId = "+sceneQueueId+",state = "+state+",index = "+index+",time = "+time);
			}else if(cmd == START_QUEUE_SCENE_INDEX){
				//队列控制
				int sceneQueueId = Tools.parseInt(line0[2]);
				int state = Tools.parseInt(line0[3]);
				int index = Tools.parseInt(line0[4]);
				int time = line0.length > 5 ? Tools.parseInt(line0[5]) : 0;
				Tools.logInfo("sceneQueueId = "+sceneQueueId+",state = "+state+",index = "+index+",time = "+time);
			}
		}else if("USERINFO_LOGIN".equals(line0[0])){
			// The third field must be exactly "success" to unlock with 0; anything else, including
			// a missing field, unlocks with -2, which login() returns.
			if(line0.length > 2 && "success".equals(line0[2])){
				loginLock.unlock(0);
			}else{
				loginLock.unlock(-2);
			}
		}else if("BIND_DEVICE".equals(line0[0])){
			
		}else if("delpe".equals(line0[0])) {
			// 删除格灵深时间
			int sceneId = -1;
			int time = -1;
			try {
				sceneId = Integer.parseInt(line0[1]);
				time = Integer.parseInt(line0[2]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if(sceneId == -1||time==-1){
				return;
			}
			Scene scene = (Scene) getSceneArray().get(sceneId);
			if(scene != null){
				scene.getExeTimeArray().delete(time);
			}
			deleteSceneExeTime(sceneId, 1, time);
			Tools.logDebug("Gateway", "deleteProfilesExeTime pid:"+sceneId+",time:"+time);
		}else if ("SA_UPDATE_RTD".equals(line0[0])) {
			// 更新温控信息
			GelingsiDevice device = null;
			// Needs at least nine fields: device ID, type, work mode, valve, wind velocity, set
			// temperature, inside temperature and valve status. The message carries no area, so
			// the record is filed under the area it already holds.
			if (line0.length > 8) {
				int devId = Tools.parseInt(line0[1]);
				int devType = Tools.parseInt(line0[2]);
				int workMode = Tools.parseInt(line0[3]);
				int valve = Tools.parseInt(line0[4]);
				int windVelocity = Tools.parseInt(line0[5]);
				int temperatureSet = Tools.parseInt(line0[6]);
				int temperatureIn = Tools.parseInt(line0[7]);
				int valveStatus = Tools.parseInt(line0[8]);
				device = (GelingsiDevice) getAllGelingsiDevice().get(devId);
				if (device == null) {
					device = new GelingsiDevice(devId, devType);
					getAllGelingsiDevice().put(devId, device);
					setGelingsiDevicSysteTime(devId, Tools.getCurrentTime("yyMMddHHmmss"));
				}
				device.setOnLine(true);
				device.setWorkMode(workMode);
				device.setLockFlag(valve);
				device.setWindVelocity(windVelocity);
				device.setTmp(temperatureSet);
				device.setCurrentTmp(temperatureIn);
				device.setvaluveStatus(valveStatus);

				Area area = (Area) getAreaArray().get(device.getAreaId());
				if (area != null) {
					area.getGelingsDeviceArray().put(device.getDevId(), device);
				}
			}
			if (device != null && messageListener != null) {
				messageListener.onDeviceChanged(device);
			}
		}else if("HEART_BEAT_CMD".equals(line0[0])){
			
			// The returned value is stored and echoed as the third field of every later command
			// prefix.
			onHeartBeatResponse(Tools.parseInt(line0[1]));
		}else if ("SA_GET_DEV".equals(line0[0]) || "SA_ADD".equals(line0[0])) {
			// 格灵深恒温器
			GelingsiDevice device = parseGelingsiDevice(line0);
			if(device != null){
				getAllGelingsiDevice().put(device.getDevId(), device);
				if(device != null && messageListener != null){
					messageListener.onDeviceChanged(device);
				}
			}
			if(lines.length > 1){
				for(int i=1;i<lines.length;i++){
					line0 = lines[i].split(">");
					device = parseGelingsiDevice(line0);
					if(device != null){
						getAllGelingsiDevice().put(device.getDevId(), device);
						if(messageListener != null){
							messageListener.onDeviceChanged(device);
						}
					}
				}
			}
		}else if("setpe".equals(line0[0])) {
			// Execution times for this tag start right after the tag, at offset 1.
			parserSceneExeTime(line0, 1);
		}
	}
	

	// =========================消息接收处理====================================
	@Override
	public void messageReceived(Object message) {
		// Copies the frame body into a little-endian buffer; every int read below therefore takes
		// its low byte first.
		LNCCImpl lncc = (LNCCImpl) message;
		char command = lncc.getCommand();
		byte[] body = lncc.getData();
		if(body == null){
			return;
		}
		IoBuffer buf = IoBuffer.allocate(body.length, false);
		buf.put(body);
		buf.flip();
		buf.order(ByteOrder.LITTLE_ENDIAN);
		if(command == HOME_DEVICE_NOTICE){
			// Device notices begin with a 12-byte header that is skipped; the rest is text decoded
			// with the platform default charset.
			byte [] buff = new byte[12];
			buf.get(buff);//跳过12字节
			buff = new byte[buf.remaining()];
			buf.get(buff);
			LntLog.d("buf = "+Arrays.toString(buff));
			handleTextMessage(new String(buff));
			return;
		}else if(command == SERVER_CONNECT_NOTICE){
			// The server notice layout is an int type, a 16-byte host string, an int port and an
			// int state, 28 bytes in all; the values are only logged.
			if(buf.remaining() > 28){
				int type = buf.getInt();
				byte[] data = new byte[16];
				buf.get(data);
				int port = buf.getInt();
				int state = buf.getInt();
				LntLog.d("SERVER_CONNECT_NOTICE type = "+type+",ip = "+new String(data).trim()+",port = "+port+",state = "+state);
			}
			
			return;
		}else if(buf.remaining() < 4){
			LntLog.e("Gateway", "message is too short!");
			return;
		}
		// All other commands start with a 4-byte result code; the remaining bytes depend on the
		// command.
		int ret = buf.getInt();
		if(command == MOBILE_DEVICE_TRANSFER){
			// A zero or INTERCOM_CONTINUE result carries text for handleTextMessage; any other
			// code carries none.
			if(ret == 0 || ret == INTERCOM_CONTINUE){
				byte[] data = new byte[buf.remaining()];
				buf.get(data);
				LntLog.d("buf = "+Arrays.toString(data));
				LntLog.d("buf = "+new String(data).trim());
				handleTextMessage(new String(data));
			}else if(ret == INTERCOM_WAITING_GATEWAY){
				LntLog.e("Gateway", "Connect failed! wait gateway connect !");
				// A pending login() wakes with this code instead of waiting for its timeout.
				loginLock.unlock(ret);
				
			}else if(ret == INTERCOM_ALREADY_LOGINOUT){
				disconnect();
			}else if(ret == INTERCOM_DEVICE_OFFLINE){
				// The login is woken with the offline code before the channel is closed, so
				// login() returns that code rather than timing out.
				loginLock.unlock(ret);
				disconnect();
			}else{
				LntLog.e("Gateway", "MOBILE_DEVICE_TRANSFER send failed! error code = "+ret);
			}
		}else if(command == USER_CONTROL){
			
			// Same text path as the transfer reply, but error codes here are only logged and never
			// wake the login lock.
			if(ret == 0 || ret == INTERCOM_CONTINUE){
				// 转发成功,等待解析数据
				byte[] data = new byte[buf.remaining()];
				buf.get(data);
				LntLog.d("buf = "+Arrays.toString(data));
				handleTextMessage(new String(data));
			}else if(ret == INTERCOM_WAITING_GATEWAY){
				LntLog.e("Gateway", "Connect failed! wait gateway connect !");
			}else{
				LntLog.e("Gateway", "send failed! error code = "+ret);
			}
		}else if(command == MOBILE_DEVICE_CONNECT){
			LntLog.d(serial + ":MOBILE_DEVICE_CONNECT ret = "+ret);
			// A redirect reply carries a 16-byte host string and an int port; they are stored on
			// the lock before unlock, so connect() finds them when it wakes.
			if(ret == INTERCOM_REDIRECT){
				byte[] data = new byte[16];
				buf.get(data);
				String ip = new String(data).trim(); 
				int p = buf.getInt();
				LntLog.d("ip = "+ip+",port = "+p);
				redirectLock.obj1 = ip;
				redirectLock.obj2 = p;
			}
			redirectLock.unlock(ret);
			return;
		}else if(command == CIPHER_OPTION){
			LntLog.d("CIPHER_OPTION result = "+ret);
			// Unlocks with the raw result; connect() treats only 0 as permission to continue.
			cipherLock.unlock(ret);
		}
		
	}

	/**
	 * Returns false without writing when there is no live channel; otherwise returns the channel's
	 * write result. Device, scene and area requests use this control frame.
	 */
	public boolean sendControlCmd(String cmd) {
		boolean ret = false;
		if (isConnected()){
			ret = send(new LNCCControl(1, 0, 0, serial, 0, cmd));
		}
		return ret;
	}

	
	/**
	 * Same as sendControlCmd but wraps the line in a transfer frame; login, debug, queue and
	 * online queries use this path.
	 */
	public boolean sendTransferCmd(String cmd) {
		boolean ret = false;
		if (isConnected()){
			ret =  send(new LNCCTransfer(1, 0, 0, serial, 0, cmd));
		}
		return ret;
	}
	
	/**
	 * Produces one newline-terminated line: the common prefix followed by the body.
	 */
	final boolean sendTransferRequest(int command, String cmd) {
		String line = buildCmdPrefix(command);
		line = buildLine(line, cmd);
		return sendTransferCmd(line);
	}
	
	private boolean sendControlRequest(int command, String cmd) {
		String line = buildCmdPrefix(command);
		line = buildLine(line, cmd);
		return sendControlCmd(line);
	}
	
	public boolean send(LNCCImpl lncc) {
		boolean result = false;
		if(isConnected()){
			LntLog.d( "send "+lncc);
			result = connectChannel.write(lncc);
		}
		return result;
	} 
	
	/**
	 * For user "u", password "p", last heartbeat value 12 and command 1 the prefix is
	 * "u>p>12>0>1>". Before any login sets the name, Java string concatenation writes "null" in
	 * its place.
	 */
	private String buildCmdPrefix(int command) {
		return userName + ">" + password + ">" + lastResponse + ">0>" + command + ">";
	}
	
	/**
	 * A null body yields just the prefix and a newline.
	 */
	private static String buildLine(String cmdPrefix, String cmd) {
		return cmd == null ? cmdPrefix + "\n" : cmdPrefix + cmd + "\n";
	}
	
	/** 发送用户指令
	 */
	public boolean sendUserCmd(int command, String cmd) {
		if (cmd == null) {
			cmd = "";
		}
		return sendTransferRequest(11, command + ">" + cmd);
	}
	
	/**发送设备控制指令
	 * @param command
	 * @param cmd
	 * @return
	 */
	private boolean sendRequest(int command, String cmd) {
		// Device requests use control command 1 with the device command as the first body field;
		// sendSceneRequest uses 2 and sendAreaRequest uses 3 in the same way.
		if (cmd == null) {
			cmd = "";
		}
		return sendControlRequest(1, command + ">" + cmd);
	}
	
	/**
	 * Appends the field separator, so toCmdField(5) gives "5>".
	 */
	private static String toCmdField(Object field) {
		return new StringBuilder(field.toString()).append(">").toString();
	}
	
	/**发送设备批处理
	 * @param params
	 */
	private void sendDeviceBatch(String params) {
		// The batch string already ends with '>', so it is passed on unchanged.
		sendRequest(GET_DEVICE_BYID, params);
	}
	
	/**发送区域批处理
	 * @param ids
	 */
	private void sendAreaBatch(String ids) {
		sendAreaRequest(GET_SECTION_INFO, ids);
	}
	
	/**发送情景指令
	 * @param command
	 * @param cmd
	 * @return
	 */
	private boolean sendSceneRequest(int command, String cmd) {
		if (cmd == null) {
			cmd = "";
		}
		return sendControlRequest(2, command + ">" + cmd);
	}
	
	/**发送区域指令
	 * @param command
	 * @param cmd
	 * @return
	 */
	private boolean sendAreaRequest(int command, String cmd) {
		if (cmd == null) {
			cmd = "";
		}
		return sendControlRequest(3, command + ">" + cmd);
	}
	
	/**发送网关指令
	 * @param command
	 * @param cmd
	 * @return
	 */
	private boolean sendGatewayCmd(int command, String cmd){
		if(cmd == null){
			cmd = "";
		}
		// Gateway commands travel inside a CTL_DEVICE request whose body begins "13>0>" followed
		// by the gateway command; for example sendGatewayCmd(5, "3>t>") sends the body
		// "13>0>5>3>t>".
		return sendRequest(CTL_DEVICE,"13>"+"0"+">"+command+">"+ cmd);
	}
	
	/**
	 * Every value is followed by '>', so joinFields(1, "a") gives "1>a>" and no arguments give an
	 * empty string; a null argument throws.
	 */
	private static String joinFields(Object... params) {
		String ret = "";
		for(int i=0;i<params.length;i++){
			ret += params[i].toString()+">";
		}
		return ret;
	}

	/**
	 * Sends transfer command 7 with "1>" to enable and "0>" to disable.
	 */
	public void setDebugEnable(boolean enable){
		if(enable){
			sendTransferRequest(7, toCmdField(1));
		}else{
			sendTransferRequest(7, toCmdField(0));
		}
	}
	
	/**设置设备名称
	 * @param devId
	 * @param name
	 * @return
	 */
	public boolean setDeviceName(int devId,String name){
		boolean res = false;
		Device device = (Device) deviceArray.get(devId);
		if(device != null){
			String oldName = device.getDevName();
			device.setName(name);
			res = sendRequest(UPDATE_DEVICE, device.toString());
			device.setName(oldName);
		}
		return res;
	}
	
	
	/**查询所有情景ID
	 */
	public boolean queryAllSceneId(){
		// Starts the two-step scene load: the reply lists IDs, and handleTextMessage requests
		// their details in batches of ten.
		return sendSceneRequest(GET_ALL_SCENESID, null);
	}
	
	/**查询所有区域ID
	 */
	public boolean queryAllAreaId(){
		// Starts the two-step area load, answered by the GET_ALL_SECTIONID branch.
		return sendAreaRequest(GET_ALL_SECTIONID, null);
	}
	
	/**查询所有设备ID
	 */
	public boolean queryAllDeviceId(){
		// Starts the two-step device load, answered by the GET_ALL_DEVID branch.
		return sendRequest(GET_ALL_DEVID, null);
	}
	
	/**查询设备临时状态(情景内的恒温器状态), 应答 SCENES>242
	 */
	public boolean syncInitialState(){
		return sendSceneRequest(GET_TEMP_DEVICE_STATE, null);
	}
	
	/**发送心跳包, 应答 HEART_BEAT_CMD
	 */
	public boolean sendHeartBeatPack(){
		// Control command 4 with an empty body; the HEART_BEAT_CMD reply updates the value sent in
		// later prefixes.
		return sendControlRequest(4, null);
	}
	
	public void onHeartBeatResponse(int time){
		lastResponse = time;
		LntLog.d("has response !!!!");
	}
	
	/**解析区域
	 * @param params
	 * @param offset
	 * @return
	 */
	public Area parserAreaParams(String[] params, int offset) {
		// Needs at least eight fields from the offset: ID, area temperature, area temperature
		// scene, temperature, temperature scene, name, on-scene ID and off-scene ID. setPosition
		// takes these in a different order from how they are read: area temperature, temperature,
		// area temperature scene, temperature scene. Returns null when params is null or too
		// short.
		Area area;
		if (params == null || (params.length-offset) <= 7) {
			area = null;
		}  else {
			int i = 0;
			int id = Tools.parseInt(params[offset+i++]);
			int areatemperature = Tools.parseInt(params[offset+i++]);
			int areatemperatureScene = Tools.parseInt(params[offset+i++]);
			int temperature = Tools.parseInt(params[offset+i++]);
			int temperatureScene = Tools.parseInt(params[offset+i++]);
			String name = params[offset+i++];
			int onSceneId = Tools.parseInt(params[offset+i++]);
			int offSceneId = Tools.parseInt(params[offset+i++]);
			
			area = (Area) areaArray.get(id);
			if (area == null) {
				// 兼容
				if (id == 0) {
					area = new Area(deviceArray, allGelingsiDevice);
				}else{
					area = new Area();
				}
				area.setId(id);
				
				// The fill runs only while the new area holds no devices, copying every ordinary
				// device whose area ID equals this area's ID.
				if(area.getDeviceArray().size() == 0 ){
					for(int k=0;k<deviceArray.size();k++){
						Device dev = (Device) deviceArray.valueAt(k);
						if(dev.getAreaId() == id){
							area.getDeviceArray().put(dev.getDevId(), dev);
						}
					}
				}
				
			}
			area.setName(name);
			area.setPosition(areatemperature, temperature, areatemperatureScene, temperatureScene);
			area.setOnSceneId(onSceneId);
			area.setOffSceneId(offSceneId);
			// Newly created areas are stored in areaArray but not appended to areaOrderList.
			areaArray.put(area.getId(), area);
			Tools.logInfo("parserAreaParams = "+area.toString());
			pendingAreaIds.remove(new StringBuilder().append(id).toString());
		}
		return area;
	}
	
	/**解析设备信息
	 * @param params
	 * @param offset
	 * @return
	 */
	public Device parserDeviceParams(String[] params,int offset){
		// Needs more than offset + 10 fields: product ID, device ID, attribute, area ID, type,
		// send type, transfer mode, state, mode and title, with the rest handed to the device's
		// own parser. The product ID selects which cache is searched, and for a new device which
		// subclass is built; product IDs without a matching branch yield null. The result is then
		// registered in allDevices and in either the security maps or deviceArray and its area.
		Device device;
		if(params.length > offset+10){
			int i = 0;
			int productId = Tools.parseInt(params[offset+i++]);
			int id = Tools.parseInt(params[offset+i++]);
			int attribute = Tools.parseInt(params[offset+i++]);
			int areaId = Tools.parseInt(params[offset+i++]);
			int type = Tools.parseInt(params[offset+i++]);
			int sendType = Tools.parseInt(params[offset+i++]);
			int transferMode = Tools.parseInt(params[offset+i++]);
			int state = Tools.parseInt(params[offset+i++]);
			int mode = Tools.parseInt(params[offset+i++]);
			String title = params[offset+i++];
			if(productId == Device.PRODUCT_ID_THERMOSTAT){
				device = (Device) getAllGelingsiDevice().get(id);
			}else if(productId == Device.PRODUCT_ID_QUANELIX){
				device = (Device) getSecurityDevice().get(id);
			}else{
				device = (Device) getDeviceArray().get(id);
			}
			if(device == null){
				if(productId == Device.PRODUCT_ID_SAVEKEY){
					device = new SaveKeyDevice(productId, id, attribute, areaId, type, sendType, transferMode, state, mode, title);
					// The physical ID is read only when the line reaches field offset + 14.
					if(params.length>(offset+14)){
						((SaveKeyDevice)device).setPhysId(Tools.parseInt(params[offset+14]));
					}
				}else if(productId == Device.PRODUCT_ID_QUANELIX){
					device = new SecurityDevice(productId, id, attribute, areaId, type, sendType, transferMode, state, mode, title);
				}else if(productId == Device.PRODUCT_ID_SKYWORK){
					device = new SkyWorkDevice(productId, id, attribute, areaId, type, sendType, transferMode, state, mode, title);
				}else if(productId == Device.PRODUCT_ID_RGB){
					device = new RGBLightDevice(productId, id, attribute, areaId, type, sendType, transferMode, state, mode, title);
				}else if (productId == Device.PRODUCT_ID_MOTORS) {
					device = new MotorsDevice(productId, id, attribute, areaId, type, sendType, transferMode, state, mode, title);
				}
			}else{
				Area zone;
				Area defaultArea;
				// A changed type replaces the object for save-key, security and sky-work products;
				// the new object is built from the line, not copied from the old one.
				if(type != device.getDevType()){
					// On an area change the device is taken out of both its old area and area 0
					// before being registered again below.
					if(areaId != device.getAreaId()){
						zone = (Area) getAreaArray().get(device.getAreaId());
						defaultArea = (Area) getAreaArray().get(0);
						if(zone!=null){
							zone.getDeviceArray().remove(device.getDevId());
							zone.getDeviceOrderList().remove(device);
						}
						if(defaultArea!=null){
							defaultArea.getDeviceArray().remove(device.getDevId());
							defaultArea.getDeviceOrderList().remove(device);
						}
					}
					if(productId == Device.PRODUCT_ID_SAVEKEY){
						device = new SaveKeyDevice(productId, id, attribute, areaId, type, sendType, transferMode, state, mode, title);
						if(params.length>(offset+14)){
							((SaveKeyDevice)device).setPhysId(Tools.parseInt(params[offset+14]));
						}
					}else if(productId == Device.PRODUCT_ID_QUANELIX){
						device = new SecurityDevice(productId, id, attribute, areaId, type, sendType, transferMode, state, mode, title);
					}else if(productId == Device.PRODUCT_ID_SKYWORK){
						device = new SkyWorkDevice(productId, id, attribute, areaId, type, sendType, transferMode, state, mode, title);
					}
				}else{
					// With the same type the existing object is updated in place, keeping
					// references held elsewhere valid.
					zone = (Area) getAreaArray().get(device.getAreaId());
					defaultArea = (Area) getAreaArray().get(0);
					if(areaId != device.getAreaId()){
						if(zone != null ){
							zone.getDeviceArray().remove(device.getDevId());
							zone.getDeviceOrderList().remove(device);
						}
						if (defaultArea != null ) {
							defaultArea.getDeviceArray().remove(device.getDevId());
							defaultArea.getDeviceOrderList().remove(device);
						}
					}
					device.setAreaId(areaId);
					device.setSendType(sendType);
					device.setTransferMode(transferMode);
					device.setState(state);
					device.setName(title);
				}
			}
			if(device != null){
				// Private data starts right after the ten common fields, at offset + i with i
				// equal to 10.
				device.paresPrivateData(params,offset+i);
				pendingDeviceIds.remove(new StringBuilder().append(device.getDevId()).toString());
				allDevices.put(device.getDevId(), device);
				// Security devices go to securityDeviceArray, and alarm-type ones also to
				// alarmDeviceArray; every other product goes to deviceArray and to its area when
				// that area is known.
				if(device.getProductId() == Device.PRODUCT_ID_QUANELIX){
					if(device.getDevType() != 107){//遥控不加入
						securityDeviceArray.put(device.getDevId(), device);
						if(device.getDevType() == Device.TYPE_ALARM){
							alarmDeviceArray.put(device.getDevId(), device);
						} 
					}
					
				}else{
					deviceArray.put(device.getDevId(), device);
					LntLog.d("device size = "+deviceArray.size());
					Area zone = (Area) areaArray.get(device.getAreaId());
					if(zone != null){
						zone.getDeviceArray().put(device.getDevId(), device);
					}
				}
				
			}	
		}else{
			device = null;
		}
		return device;
	}
	
	/**解析情景执行时间
	 * @param params
	 * @param offset
	 */
	public void parserSceneExeTime(String[] params, int offset) {
		LntLog.d("parserSceneExeTime !" + params.length + "," + (offset + 3));
		// Three fields are needed for scene ID, type and count; a shorter line is ignored.
		if (params.length < offset + 3) {
			return;
		}
		int i = 0;
		int sceneId = Tools.parseInt(params[offset+i++], -1);
		int type = Tools.parseInt(params[offset+i++]);
		IScene iScene;
		if (type == 2) {
			iScene = (IScene) sceneQueueArray.get(sceneId);
		} else {
			iScene = (IScene) sceneArray.get(sceneId);
		}
		// Times for a scene or queue not yet loaded are dropped, so scenes and queues must be
		// parsed before their execution times arrive.
		if (iScene == null) {
			LntLog.e("Gateway", "parserSceneExeTime is null !" + sceneArray.size() + "," + sceneQueueArray.size());
			return;
		}
		int count = Tools.parseInt(params[offset+i++]);
		int index = offset + i;
		for (int k = 0; k < count && index < params.length; k++) {
			int value = Tools.parseInt(params[index++]);
			// 高位为星期,低4位为时间
			int week = value / 10000;
			LntLog.d("week = " + week);
			if (week > 0 && week <= 7) {
				int startTime = value % 10000;
				int oldWeek = iScene.getExeTimeArray().get(startTime);
				int newWeek = (1 << (week - 1)) | oldWeek;
				iScene.getExeTimeArray().put(startTime, newWeek);
				LntLog.d("scene id =" + sceneId + ",add startTime = " + startTime + ",oldWeek = " + oldWeek
						+ ",newWeek = " + newWeek);
				// Only type 1 entries are also indexed by weekday and time in allSceneExeTime.
				if (type == 1) {
					SparseArray timeArray = (SparseArray) allSceneExeTime.get(week);
					if (timeArray == null) {
						timeArray = new SparseArray();
					}
					timeArray.put(startTime, (Scene) iScene);
					allSceneExeTime.put(week, timeArray);
				}
			} else {
				LntLog.e("Gateway", "parserSceneExeTime err ! value = " + value + ",week =" + week);
			}
		}
	}
	
	/**解析情景队列
	 * @param cmd
	 * @param params
	 * @param offset
	 * @return
	 */
	public int parserSceneQueueParams(int cmd,String[] params,int offset){
		// Only GET_ALL_SCENE_QUEUE is parsed; the return value is 0 in every case.
		if(cmd == GET_ALL_SCENE_QUEUE){
			parseSceneQueue(params,offset);
		}
		return 0;
	}
	
	/**
	 * Fields are queue ID, running state and name, then groups of four: scene ID, index, state and
	 * duration. The group count is rounded down, so for offset 2 and 13 fields (13 - 5) / 4 gives
	 * 2 groups. An existing queue keeps its object but its scene list is cleared and rebuilt;
	 * entries whose scene ID is not in allSceneArray are left out.
	 */
	synchronized private void parseSceneQueue(String[] line0, int offset){
		int i=0;
		if(line0.length <= (offset+2)){
			return;
		}
		int queueId = Tools.parseInt(line0[offset+i++]);
		int running = Tools.parseInt(line0[offset+i++]);
		String name = line0[offset+i++];
		int total = (line0.length - (offset+3)) / 4;
		
		SceneQueue queue = (SceneQueue) getSceneQueueArray().get(queueId);
		Tools.logInfo("Gateway"+queue);
		if(queue == null){
			queue = new SceneQueue(queueId, name);
			getSceneQueueArray().put(queueId, queue);
		}else{
			queue.setName(name);
			queue.getSceneArray().clear();
		}
		Tools.logInfo("SceneQueue"+queue+",count"+total);
		queue.setState(running);
		for(int k=0;k<total;k++){
			Tools.logInfo(line0[offset+i]);
			int sceneId = Tools.parseInt(line0[offset+i++]);
			Tools.logInfo(line0[offset+i]);
			int index = Tools.parseInt(line0[offset+i++]);
			Tools.logInfo(line0[offset+i]);
			int sceneState = Tools.parseInt(line0[offset+i++]);
			Tools.logInfo(line0[offset+i]);
			int durationTime = Tools.parseInt(line0[offset+i++]);
			
			Scene scene = (Scene) allSceneArray.get(sceneId);
			
				Tools.logInfo("scene:"+scene+",sceneId"+sceneId);
				if(scene != null){
					// Each queue entry is a new Scene of type 2 built on the original scene's
					// device collection, carrying its own index, progress and duration.
					Scene newScene = new Scene(scene.getAllDevices());
					newScene.setId(sceneId);
					newScene.setIndex(index);
					newScene.setType(2);
					newScene.setName(scene.getName());
					newScene.setProgress(sceneState);
					newScene.setDurationTime(durationTime);
					newScene.setSceneQueue(queue);
					Tools.logInfo("newScene"+newScene);
					queue.getSceneArray().add(newScene);
				}
		}		
	}
	
	
	/**解析情景
	 * @param params
	 * @param offset
	 * @return
	 */
	public Scene parserSceneParams(String[] params, int offset) {
		// Needs at least four fields: ID, favorite flag, type and title. A new scene always enters
		// allSceneArray and enters sceneArray only when its type is 1; an existing scene keeps its
		// first type.
		Scene scene;
		if (params.length >= (offset + 4)) {
			int i = 0;
			int id = Tools.parseInt(params[offset+i++]);
			int isfavorite = Tools.parseInt(params[offset+i++]);
			int type = Tools.parseInt(params[offset+i++]);
			String title = params[offset+i++];
			scene = (Scene) allSceneArray.get(id);
			if (scene == null) {
				scene = new Scene();
				scene.setId(id);
				// 加入常用情景
				scene.setType(type);
				if (scene.getType() == 1) {
					sceneArray.put(id, scene);
				}
				allSceneArray.put(id, scene);			
			}	

			scene.setFlag(isfavorite);
			scene.setName(title);

			int devCount;
			// The device list is optional; a count above 256 returns the scene with only its flag
			// and name updated.
			if(params.length > offset+i){
				devCount = Tools.parseInt(params[offset+i++]);
				if(devCount > 256){
					return scene;
				}
				int devId,j,state; 
				for(int k=0;k<devCount;k++){
					// Each value packs the device ID in bits 16 to 31, the channel in bits 8 to 15
					// and the state in bits 0 to 7; 0x00070201 is device 7, channel 2, state 1.
					// Unknown devices are skipped and new ones are cloned from allDevices.
					int value = Tools.parseInt(params[offset+i++]);
					devId = (value >> 16) & (0xffff);
					j = (value >> 8 ) & (0xff); 
					state = value & 0xff;
					Device dev = (Device) scene.getAllDevices().get(devId);
					if(dev == null){
						Device device = (Device) allDevices.get(devId);
						if(device != null ){
							dev = device.clone();
						}
					}
					if(dev != null){
						scene.addDevice(dev);
						dev.setChannelState(j, state);
					}
				}
			}
			pendingSceneIds.remove(new StringBuilder().append(id).toString());
		} else {
			scene = null;
		}
		return scene;
	}
	
	/**解析格灵深情景参数
	 * @param params
	 * @param offset
	 * @return
	 */
	public int parserThermostatSceneParams(String[] params, int offset) {
		// Uses the same four header fields as parserSceneParams, then a count and five fields per
		// thermostat: device ID, work mode, lock flag, wind velocity and set temperature. Returns
		// the scene ID, or -1 when the line is too short or the count exceeds 256.
		int id = -1;
		if (params.length >= (offset + 4)) {
			int i = 0;
			id = Tools.parseInt(params[offset+i++]);
			int isTimeSave = Tools.parseInt(params[offset+i++]);
			int type = Tools.parseInt(params[offset+i++]);
			String title = params[offset+i++];
			Scene scene = (Scene) allSceneArray.get(id);
			if (scene == null) {
				scene = new Scene();
				scene.setId(id);
				// 加入常用情景
				scene.setType(type);
				if (scene.getType() == 1) {
					sceneArray.put(id, scene);
				}
				allSceneArray.put(id, scene);			
			}			
			scene.setFlag(isTimeSave);
			scene.setName(title);
			int devCount;
			if(params.length > offset+i){
				devCount = Tools.parseInt(params[offset+i++]);
				if(devCount > 256){
					return -1;
				}
				int devId; 
				for(int k=0;k<devCount;k++){
					devId = Tools.parseInt(params[offset+i++]);
					GelingsiDevice device = (GelingsiDevice) allGelingsiDevice.get(devId);
					Tools.logInfo(""+allGelingsiDevice.size()+",device = "+device);
					if(device != null){
						// The scene stores a clone with the scene's settings, keyed by device ID,
						// so repeated replies overwrite it.
						GelingsiDevice destDevice = device.clone();
						int workMode = Tools.parseInt(params[offset+i++]);
						int lockFlag = Tools.parseInt(params[offset+i++]);
						int windVelocity = Tools.parseInt(params[offset+i++]);
						int temperatureSet = Tools.parseInt(params[offset+i++]);
						destDevice.setWorkMode(workMode);
						destDevice.setLockFlag(lockFlag);
						destDevice.setWindVelocity(windVelocity);
						destDevice.setTmp(temperatureSet);
						scene.getGelingsiDevices().put(destDevice.getDevId(), destDevice);
					}else{
						// its four settings
						i += 4;
					}
				}
			}
			Tools.logInfo("sceneid"+id+","+scene.getName()+","+scene.getGelingsiDevices().size());
		} 
		return id;
	}
	
	/**添加情景
	 * @param id
	 * @param sceneExeTime
	 * @return
	 */
	public boolean addScene(int id,String sceneExeTime){
		// Sends two leading zeros before the ID and time; for ID 5 and time "x" the body is
		// "0>0>5>x>".
		return sendSceneRequest(ADD_SCENES, joinFields(0,0,id,sceneExeTime));
	}
	
	/**发送获取情景信息
	 * @param params
	 */
	private void sendSceneBatch(String params) {
		sendSceneRequest(GET_SCENES_INFO, params);
	}
	
	public boolean addDeviceToPl(int sceneId,int devId,int channelIndex,int state){
		return sendSceneRequest(ADD_DEV_TO_SCENES, joinFields(sceneId,devId,channelIndex,state));
	}
	
	public boolean deleteSceneFromQueue(SceneQueue queue ,Scene scene){
		return sendSceneRequest(DELETE_SCENE_FROM_QUEQUE, joinFields(queue.getId(),scene.getId(),scene.getIndex(),scene.getDurationTime()));
	}
	
	public boolean setSceneDurationTime(SceneQueue queue,Scene scene){
		// 设置情景在队列中运行时间 
		return sendSceneRequest(UPDATE_QUEUE_SCENE_TIME, joinFields(queue.getId(),scene.getId(),scene.getIndex(),scene.getDurationTime()));
	}
	
	/**添加格灵深恒温器设备
	 * @return
	 */
	public boolean addGelingsiDevices(GelingsiDevice param){
		// Gateway command 66 with fields device ID, type, 1, 1, area ID and name.
		return sendGatewayCmd(66, joinFields(param.getDevId(),param.getType(),1,1,param.getAreaId(),param.getDevName()));
	}
	
	/**打开格灵深设备
	 * @param param
	 * @return
	 */
	public boolean openGelingsiDevices(GelingsiDevice param){
		// In range mode every cached thermostat from start ID to end ID inclusive is marked open
		// before the request goes out; for start 3 and end 5 that is devices 3, 4 and 5. Single
		// mode sends command 0 with the device ID and type and changes nothing locally.
		if(param.isPopulationControl()){
			for(int i=param.getStartId();i<= param.getEndId();i++){
				GelingsiDevice d = (GelingsiDevice) allGelingsiDevice.get(i);
				if(d != null){
					d.setOpen();
				}
			}
			return sendGatewayCmd(11,joinFields(param.getStartId(),param.getEndId()));
		}else{
			return sendGatewayCmd(0, joinFields(param.getDevId(),param.getType()));
		}
		
	}
	
	/**关闭格灵深设备
	 * @param param
	 * @return
	 */
	public boolean closeGelingsiDevices(GelingsiDevice param){
		// Mirror of openGelingsiDevices: range mode marks the cached records closed and sends
		// command 12, single mode sends command 1.
		if(param.isPopulationControl()){
			for(int i=param.getStartId();i<= param.getEndId();i++){
				GelingsiDevice d = (GelingsiDevice) allGelingsiDevice.get(i);
				if(d != null){
					d.setColse();
				}
			}
			return sendGatewayCmd(12,joinFields(param.getStartId(),param.getEndId()));
		}else{
			return sendGatewayCmd(1, joinFields(param.getDevId(),param.getType()));
		}
	}
	
	/**删除格灵深恒温器
	 * @param id
	 * @return
	 */
	public boolean deleteGelingsiDevices(int id){
		// The record is dropped locally before the request is sent, whatever the send returns.
		allGelingsiDevice.remove(id);
		
		return sendGatewayCmd(65, joinFields(id));
	}
	
	/**打开所有格灵深恒温器设备
	 * @return
	 */
	public boolean openAllDevice(){
		return sendGatewayCmd(15, null);
	}
	
	/**关闭所有格灵深恒温器设备
	 * @return
	 */
	public boolean colseAllDevice(){
		return sendGatewayCmd(16, null);
	}
	
	/**根据类型打开格灵深恒温器设备
	 * @param type
	 * @return
	 */
	public boolean openDevByType(int type){
		return sendGatewayCmd(13, toCmdField(type));
	}
	
	/**根据类型关闭格灵深恒温器设备
	 * @param type
	 * @return
	 */
	public boolean colseDevByType(int type){
		return sendGatewayCmd(14, toCmdField(type));
	}
	
	/**更新格灵深恒温器
	 * @param param
	 * @return
	 */
	public boolean updateGelingsiDevice(GelingsiDevice param){
		// Range mode copies the given status into every cached thermostat in the inclusive ID
		// range and sends command 17; single mode sends command 7 with the same settings and no
		// local change. Returns false for null.
		if(param == null){
			return false;
		}
		if(param.isPopulationControl()){
			for(int i=param.getStartId();i<= param.getEndId();i++){
				GelingsiDevice d = (GelingsiDevice) allGelingsiDevice.get(i);
				if(d != null){
					Tools.logInfo("aaaaa"+d.toString());
					d.copyStatus(param);
				}
			}
			return sendGatewayCmd(17, joinFields(param.getStartId(),param.getEndId(),param.getType(),param.getWorkMode(),param.getLockFlag(),param.getWindVelocity(),param.getSetTmp()));
		}else{
			return sendGatewayCmd(7, joinFields(param.getDevId(),param.getType(),param.getWorkMode(),param.getLockFlag(),param.getWindVelocity(),param.getSetTmp()));
		}
	}
	
	/**查询在线的格灵深恒温器,type为0时查询全部
	 * @param type
	 * @return
	 */
	public boolean queryAllOnLineDevice(int type){
		// Matching records are marked offline first; parseGelingsiDevice and the SA_UPDATE_RTD
		// handler set a record online again when the gateway reports it, so unreported thermostats
		// stay offline.
		if(type == 0){
			for(int i=0;i<allGelingsiDevice.size();i++){
				((GelingsiDevice) allGelingsiDevice.valueAt(i)).setOnLine(false);
			}
		}else{
			for(int i=0;i<allGelingsiDevice.size();i++){
				GelingsiDevice d = (GelingsiDevice) allGelingsiDevice.valueAt(i);
				if(d.getType() == type){
					d.setOnLine(false);
				}
			}
		}
		return sendTransferRequest(1, "112>13>0>48>" + type + ">");
	}
	
	/**设置格灵深恒温器系统时间
	 * @param id
	 * @param time
	 * @return
	 */
	public boolean setGelingsiDevicSysteTime(int id, String time){
		// Used on first sight of a thermostat with a yyMMddHHmmss time string.
		return sendGatewayCmd(5, joinFields(id, time));
	}
	
	public SparseArray getAllGelingsiDevice() {
		return allGelingsiDevice;
	}
	
	/**同步到数据库
	 * @param target
	 * @param scene
	 * @param id
	 * @return
	 */
	public boolean syncToDatabase(Device target, int scene,int id){
		// CTL_SYNC_EPROM selects the EPROM target; any other id value sends CTL_SYNC_DB.
		if(id == CTL_SYNC_EPROM){
			return sendRequest(CTL_DEVICE, joinFields(target.getProductId(),target.getTransferMode(),target.getDevId(),0,CTL_SYNC_EPROM,scene));
		}
		return sendRequest(CTL_DEVICE, joinFields(target.getProductId(),target.getTransferMode(),target.getDevId(),0,CTL_SYNC_DB,scene));
	}
	
	/**添加区域
	 * @param name
	 * @return
	 */
	public boolean addArea(String name){
		// The name sits in the sixth field, the same position parserAreaParams reads it from; the
		// other fields are zeros.
		return sendAreaRequest(ADD_SECTION, joinFields(0,0,0,0,0,name,0,0));
	}
	
	/**修改区域
	 * @param area
	 * @return
	 */
	public boolean updateArea(Area area){
		// The area's own string is sent with one '>' appended.
		return sendAreaRequest(UPDATE_SECTION, toCmdField(area.toString()));
	}
	
	public boolean updateScene(Scene scene){
		return sendSceneRequest(UPDATE_SCENE, toCmdField(scene.toString()));
	}
	
	public boolean deleteScene(int id){
		return sendSceneRequest(DEL_SCENES, toCmdField(id));
	}
	
	/**从区域删除设备
	 * @param dev
	 * @param index
	 * @return
	 */
	public boolean delDeviceFromAl(int dev,int index){
		return sendAreaRequest(DEL_DEV_FROM_SECTION, joinFields(dev,index));
	}
	
	/**添加设备到区域
	 * @param dev
	 * @param index
	 * @return
	 */
	public boolean addDeviceToAl(int dev,int index){
		return sendAreaRequest(ADD_DEV_INTO_SECTION, joinFields(dev,index));
	}

	/**删除设备
	 * @param id
	 * @return
	 */
	public boolean delDeviceFromDl(int id) {
		// The device is removed from the four local maps right after the send, whatever the send
		// returns; area maps are not touched here.
		boolean ret;
		ret = sendRequest(DEL_DEVICE, toCmdField(id));
		alarmDeviceArray.remove(id);
		securityDeviceArray.remove(id);
		deviceArray.remove(id);
		allDevices.remove(id);
		return ret;
	}
	
	/**添加设备
	 * @param dev
	 * @return
	 */
	public boolean addDevice(Device dev){
		// A device ID of 0 or less is replaced by the highest ID in allDevices plus one, since
		// SparseArray keeps keys in ascending order; keys 1, 4 and 9 give 10, and an empty cache
		// gives 1.
		int id;
		boolean res = false;
		if(dev != null ){
			if(dev.getDevId() <= 0){
				if(allDevices.size() > 0){
					id = ((Device)allDevices.valueAt(allDevices.size()-1)).getDevId();
					id++;
				}else{
					id = 1;
				}
				dev.setId(id);
			}
			res = sendRequest(ADD_DEVICE, dev.toString());
		}
		return res;
	}
	
	/**更改设备区域
	 * @param dev
	 * @param zoneId
	 * @return
	 */
	public boolean setDeviceAreaId(Device dev,int zoneId){
		// Only sends the request; the local area changes when the gateway's device update is
		// parsed.
		return sendRequest(CTL_DEVICE, joinFields(dev.getProductId(),dev.getTransferMode(),dev.getDevId(),0,CTL_SET_AREA_ID,zoneId));
	}

	/**
	 * 获取设备区域
	 * @param dev
	 * @return
	 */
	public boolean getDeviceAreaId(Device dev){
		return sendRequest(CTL_DEVICE, joinFields(dev.getProductId(),dev.getTransferMode(),dev.getDevId(),0,CTL_GET_AREA_ID));
	}
	
	/** 删除区域
	 * @param id
	 * @return
	 */
	public boolean delArea(int id) {
		return sendAreaRequest(DEL_SECTION, toCmdField(id));
	}
	
	/**
	 * 更新设备
	 * @param dev
	 * @return
	 */
	public boolean updateDevice(Device dev){
		return sendRequest(UPDATE_DEVICE, dev.toString());
	}
	
	/**修改情景中设备通道状态
	 * @param sceneId
	 * @param devId
	 * @param channelIndex
	 * @param state
	 */
	public boolean updateDeviceToPl(int sceneId,int devId,int channelIndex,int state){
		// 修改
		return sendSceneRequest(UPDATE_SCENE_DEV, joinFields(sceneId,devId,channelIndex,state));
	}
	
	/**从情景中删除设备通道
	 * @param sceneId
	 * @param devId
	 * @param channelIndex
	 * @return
	 */
	public boolean delDeviceFromPl(int sceneId,int devId,int channelIndex){
		return sendSceneRequest(DEL_DEV_FROM_SCENES, joinFields(sceneId,devId,channelIndex,0));
	}
	
	/***
	 * 添加通道到物理通道
	 * @param dev
	 * @param dstChannelId
	 * @param srcDevId
	 * @param srcChannelId
	 * @param functionName
	 * @param type
	 * @return
	 */
	public boolean addChannelToPhyChannel(int dev,int dstChannelId,int srcDevId,int srcChannelId,int functionName,int type){
		return sendRequest(ADD_HW_SCENE_DEV, joinFields(dev,dstChannelId,srcDevId,srcChannelId,functionName,type));
	}
	
	/**从物理通道删除通道
	 * @param dev
	 * @param id
	 * @param type
	 * @param functionName
	 * @param scene
	 */
	public boolean delChannelFromPhyChannel(int dev,int id,int type,int functionName, int scene){
		return sendRequest(DEL_HW_SCENE_DEV, joinFields(dev,id,type,functionName,scene,0));
	}
	
	/**删除情景执行时间
	 * @param sceneId
	 * @param type
	 * @param exeTime
	 * @return
	 */
	public boolean deleteSceneExeTime(int sceneId,int type,int exeTime){
		// 删除
		return sendSceneRequest(DEL_SCENES_EXETIME, joinFields(sceneId,type,exeTime));
	}
	
	/**删除队列
	 * @param id
	 * @return
	 */
	public boolean deleteSceneQueue(int id){
		return sendSceneRequest(DELETE_QUEUE_SCENE, toCmdField(id));
	}
	
	/**控制所有可触发设备
	 * @param command
	 */
	public void controlAlarmDevice(int command){
		// Sends the command to channel index 1 of each alarm device, one request per device.
		for(int i=0;i<alarmDeviceArray.size();i++){
			controlDevice((Device) alarmDeviceArray.valueAt(i), 1, command);
		}
	}
	
	/**设置控制设备参数
	 * @param dev
	 * @param index
	 * @param command
	 * @return
	 */
	public boolean controlDevice(Device dev,int index,int command){
		// Transfer mode 1 with a save-key or sky-work product sends the channel's stored key code:
		// command 1 uses the on value, 2 the off value, and any other command sends an empty code.
		// The length field counts bytes, two hex characters each, so "A1B2" gives 2. Other
		// transfer modes send product, mode, device ID, channel index and command; transfer mode 1
		// with any other product sends nothing and returns false.
		boolean control = false;
		if(dev.getTransferMode() == 1){
			if(dev.getProductId() == Device.PRODUCT_ID_SAVEKEY || dev.getProductId() == Device.PRODUCT_ID_SKYWORK){
				RS485Device rsDevice = (RS485Device) dev;
				int specialLength = 0;
				String special = "";
				if(command == 1){
					specialLength = rsDevice.getChannels()[index].getKeyOnValue().length() / 2;
					special = Gateway.toStringHex(rsDevice.getChannels()[index].getKeyOnValue());
				}else if(command == 2){
					specialLength = rsDevice.getChannels()[index].getKeyOffValue().length() / 2;
					special = Gateway.toStringHex(rsDevice.getChannels()[index].getKeyOffValue());
				}
				int sendType = rsDevice.getSendType();
				if(sendType == Device.COMMUNICATION_NET){
					control = sendRequest(CTL_DEVICE, joinFields(rsDevice.getProductId(),rsDevice.getTransferMode(),sendType,rsDevice.getSendIp(),rsDevice.getSendPort(),specialLength,special));
				}else if(rsDevice.getSendType() == Device.COMMUNICATION_RS485){
					control = sendRequest(CTL_DEVICE, joinFields(dev.getProductId(),dev.getTransferMode(),sendType,rsDevice.getSpeed(),rsDevice.getBits(),rsDevice.getEvent(),rsDevice.getStop(),special));
				}
			}
		}else{
			control = sendRequest(CTL_DEVICE, joinFields(dev.getProductId(),dev.getTransferMode(),dev.getDevId(),index,command));
		}
		return control;
	}
	
	/**
	 * Turns each pair of hex digits into one byte and decodes the bytes as UTF-8, so "4142" gives
	 * "AB". An odd final character is ignored, and a pair that fails to parse leaves a zero byte.
	 */
	public static String toStringHex(String s){
		byte[] baKeyword = new byte[s.length() / 2];
		for (int i = 0; i < baKeyword.length; i++) {
			try {
				baKeyword[i] = (byte) (0xff & Integer.parseInt(
						s.substring(i << 1, (i << 1) + 2), 16));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		try {
			s = new String(baKeyword, "utf-8");// 使用utf-8编码
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return s;
	}
	
	/**控制区域
	 * @param area
	 * @param command
	 * @return
	 */
	public boolean controlArea(Area area,int command){
		// Sends the area ID and command; no local state changes.
		return sendAreaRequest(CONTROL_AREA, joinFields(area.getId(),command));
	}
	
	/**启动队列中下一个情景
	 * @param queue
	 * @return
	 */
	public boolean startNextScene(SceneQueue queue){
		return sendSceneRequest(START_QUEUE_SCENE_INDEX, joinFields(queue.getId(),queue.getStartIndex()));
	}
	
	/**启动队列中上一个情景
	 * @param queue
	 * @return
	 */
	public boolean startPrevScene(SceneQueue queue){
		return sendSceneRequest(START_QUEUE_SCENE_INDEX, joinFields(queue.getId(),queue.getStartIndex()));
	}
	
	/**打开队列
	 * @param queue
	 * @return
	 */
	public boolean startSceneQueue(SceneQueue queue){
		// Command types 5, 0 and 16 are sent as they are; otherwise state 3 starts from the
		// queue's start index, state 4 is sent as START_QUEUE_SCENE with 3, and any other state is
		// sent as its own value.
		boolean res = false;
		int cmd = queue.getCmdType();
		if(cmd == 5 || cmd == 0 || cmd == 16){
			res = sendSceneRequest(START_QUEUE_SCENE, joinFields(queue.getId(),cmd));
		}else if(queue.getState() == 3){
			res = sendSceneRequest(START_QUEUE_SCENE_INDEX, joinFields(queue.getId(),queue.getStartIndex()));
		}else if(queue.getState() == 4){
			res = sendSceneRequest(START_QUEUE_SCENE, joinFields(queue.getId(),3));
		}else{
			res = sendSceneRequest(START_QUEUE_SCENE, joinFields(queue.getId(),queue.getState()));
		}
		
		return res;
	}
	
	/**添加情景到队列
	 * @param queue
	 * @param scene
	 * @return
	 */
	public boolean addSceneToQueue(SceneQueue queue,Scene scene){
		return sendSceneRequest(ADD_SCENE_TO_QUEQUE, joinFields(queue.getId(),scene.getId(),scene.getIndex(),scene.getDurationTime()));
	}
	
	/**
	 * A queue not yet in the map gets the highest known queue ID plus one, or 1 when none exist;
	 * the queue is not stored locally by this call.
	 */
	public boolean addSceneQueue(SceneQueue queue){
		if(sceneQueueArray.get(queue.getId()) == null){
			int id;
			if(sceneQueueArray.size() > 0){
				id = ((SceneQueue)sceneQueueArray.valueAt(sceneQueueArray.size()-1)).getId();
				id = id + 1;
			}else{
				id = 1;
			}
			queue.setId(id);
		}
		return sendSceneRequest(ADD_QUEUE_SCENE, joinFields(queue.getId(),queue.getName()));
	}
	
	/**更新情景队列
	 * @param queue
	 * @return
	 */
	public boolean updateSceneQueue(SceneQueue queue){
		if(queue == null){
			return false;
		}
		// An ID of -1 gets the next free ID as in addSceneQueue, and here the queue is also stored
		// in sceneQueueArray before the request is sent.
		if(queue.getId() == -1){
			int id;
			if(sceneQueueArray.size() > 0){
				id = ((SceneQueue)sceneQueueArray.valueAt(sceneQueueArray.size()-1)).getId();
				id = id + 1;
			}else{
				id = 1;
			}
			queue.setId(id);
			sceneQueueArray.put(queue.getId(), queue);
		}
		
		return sendSceneRequest(UPDATE_QUEUE_SCENE, queue.toString());
	}
	
	/**设置情景中的格灵深恒温器参数
	 * @param scene
	 * @param device
	 * @return
	 */
	public boolean updateTempDeviceScene(Scene scene, GelingsiDevice device){
		return sendSceneRequest(ADD_TEMP_DEVICE_STATE, joinFields(scene.getId(),device.getDevId(),device.getWorkMode(),device.getLockFlag(),device.getWindVelocity(),device.getSetTmp()));
	}
	
	/**从情景中删除格灵深恒温器
	 * @param scene
	 * @param device
	 * @return
	 */
	public boolean deleteTempDeviceScene(Scene scene, GelingsiDevice device){
		return sendSceneRequest(DEL_TEMP_DEVICE_STATE, joinFields(scene.getId(),device.getDevId()));
	}
	
	/**设置情景执行时间
	 * @param sceneId
	 * @param type
	 * @param exeTime
	 * @return
	 */
	public boolean setSceneExeTime(int sceneId,int type,int exeTime){
		// The packed time uses the weekday-times-10000 form that parserSceneExeTime reads back.
		return sendSceneRequest(ADD_SCENES_EXETIME, joinFields(sceneId,type,exeTime));
	}
	
	/**执行情景
	 * @param sceneId
	 * @param type
	 * @return
	 */
	public boolean controlScene(int sceneId, int type){
		return sendSceneRequest(SET_CUR_SCENE, joinFields(sceneId,type));
	}
	
	/**设定当前显示情景
	 * @param scenesId
	 * @return
	 */
	public boolean setCurrentScene(int scenesId){
		return sendSceneRequest(SET_CUR_SCENE, toCmdField(scenesId));
	}
	
	public void updateUserInfo(Gateway gw){
		// Sends user command 2 with the literal name "admin" and the other gateway's password.
		sendUserCmd(2, joinFields("admin",gw.getPassword()));
	}
	
	/**退出
	 */
	public void colse(){
		// Performs the same steps as disconnect().
		logout();
		if(connectChannel != null){
			connectChannel.close();
		}
		connectChannel = null;
	}
	
	/**
	 * Returns the live map, so changes made through it affect later parsing and the areas that
	 * hold the same devices.
	 */
	public SparseArray getDeviceArray() {
		return deviceArray;
	}
	
	public SparseArray getAreaArray() {
		return areaArray;
	}
	
	public ArrayList getAreaOrderList() {
		return areaOrderList;
	}
	
	public SparseArray getSceneArray() {
		return sceneArray;
	}
	
	public SparseArray getSecurityDevice() {
		return securityDeviceArray;
	}

	public SettingsConfig getSettingsConfig() {
		return settingsConfig;
	}
	public SparseArray getSceneQueueArray() {
		return sceneQueueArray;
	}

	public SparseArray getAllSceneArray() {
		return allSceneArray;
	}
	
	public SparseArray getAllSceneExeTime() {
		return allSceneExeTime;
	}
	
	public boolean getAllSceneQueue(){
		
		// Transfer command 2 with body "228>"; also called after scene IDs arrive.
		return sendTransferRequest(2, "228>");
	}
}
