/*
 * Holds the configuration file name and the library version-query and download URLs. Each URL can
 * be overridden by a JVM system property.
 */
package com.example.broadlinksdkdemo;

/**
 * Constants
 */
public class Constants {
	public static final String FILE_NAME = "SPminiSDKDemo";  //操作配置文件名
	public static final String Analysis_Library_query = System.getProperty("broadlink.query.url", "http://sdk.broadlink.com.cn/check_version");
	public static final String Analysis_Library_download = System.getProperty("broadlink.download.url", "http://sdk.broadlink.com.cn/download");
}
