/*
 * String keys for stored values; the text of each key equals its constant name.
 */
package com.util.common;

public class SharedKeys {
	
	public static final String USER = "USER";//用户信息
	public static final String TOKEN = "TOKEN";//token
	public static final String VERSION = "VERSION";//版本信息
	public static final String MSG = "MSG";//消息
	public static final String BELL = "BELL";
}
