/*
 * Reads the current Wi-Fi name and DHCP gateway from WifiManager, using neutral values when either
 * is unavailable.
 */
package com.example.broadlinksdkdemo;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * 当前 Wi-Fi 的名称和网关地址
 */
public class NetworkUtil {

	private WifiManager wifiManager;

	public NetworkUtil(Context context) {
		wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public void startScan() {
		if (wifiManager != null) {
			wifiManager.startScan();
		}
	}

	/** 当前连接的 SSID (去掉引号), 未连接时为 "" */
	public String getWiFiSSID() {
		WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
		String ssid = info == null ? null : info.getSSID();
		// The system reports no connection as null or as this literal, and both become "".
		if (ssid == null || "<unknown ssid>".equals(ssid)) {
			return "";
		}
		// Android quotes UTF-8 SSIDs, so the quotes are stripped; unquoted names stay as they are.
		if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	/** DHCP 网关地址, 点分形式, 未知时为 "0.0.0.0" */
	public String getGatewayaddr() {
		DhcpInfo dhcp = wifiManager == null ? null : wifiManager.getDhcpInfo();
		int ip = dhcp == null ? 0 : dhcp.gateway;
		return (ip & 0xff) + "." + ((ip >> 8) & 0xff) + "." + ((ip >> 16) & 0xff) + "." + ((ip >> 24) & 0xff);
	}
}
