/*
 * Describes one scanned wireless network: name, signal strength and security value.
 */
package cn.com.broadlink.broadlinkconfig;

public class WlanInfo {
    public String ssid; // 无线名字
    public int rssi; // 信号强度
    public int security;
}
