package com.example.broadlinksdkdemo.application;

import android.app.Application;

import cn.com.broadlink.networkapi.NetworkAPI;

import com.example.broadlinksdkdemo.DeviceInfo;
import com.util.common.SharedPreUtils;
import com.util.http.DataManager;

/**
 * 应用入口: 初始化偏好存储和请求管理, 并保存 BroadLink 界面共用的对象
 */
public class MyApplication extends Application {

	/** BroadLink 网络 SDK, AddZgActivity 与演示界面共用 */
	public static NetworkAPI mBlNetwork;

	/** 演示界面中选中的设备 */
	public static DeviceInfo mdeviceinfo;

	/** 解析库文件存放目录 */
	public static String filepath;

	/** 解析库服务器的授权值, 由使用者配置 */
	public static String typelicense;

	public static String userlicense;

	@Override
	public void onCreate() {
		super.onCreate();
		SharedPreUtils.initSharedPreference(this);
		// 在主线程绑定, RequestManager 的 Handler 取主线程的 Looper
		DataManager.getInstance().bindContext(this);
		// Created once per process; the screens reach it through this static field.
		mBlNetwork = new NetworkAPI(this);
		// The app's private files directory, which needs no storage permission.
		filepath = getFilesDir().getAbsolutePath();
	}
}
