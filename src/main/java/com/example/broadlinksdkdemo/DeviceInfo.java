/*
 * Plain holder of one scanned device; Gson fills the first five fields by name, and only id and
 * key have setters.
 */
package com.example.broadlinksdkdemo;

/**
 * 扫描到的设备 (由 Gson 从 deviceProbe 的 list 读入), 配对后记下 id 和 key
 */
public class DeviceInfo {

	private String mac;
	private int type;
	private int subdevice;
	private String password;
	private String lanaddr;
	/**
	 * Zero and null until set through setId and setKey.
	 */
	private int id;
	private String key;

	public String getMac() {
		return mac;
	}

	public int getType() {
		return type;
	}

	public int getSubdevice() {
		return subdevice;
	}

	public String getPassword() {
		return password;
	}

	public String getLanaddr() {
		return lanaddr;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
