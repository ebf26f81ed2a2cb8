/*
 * Static helpers for lenient integer parsing, logging, MD5 hex digests, random opaque colours,
 * formatted current time and byte-array joining. The class cannot be instantiated and keeps one
 * shared Random.
 */
package com.quanelix.vovo.sdk.tools;

import android.util.Log;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 工具方法: 解析网关文本字段, 日志, 摘要, 颜色, 时间, 字节拼接
 */
public class Tools {

	public static final String TAG = "Tools";

	private static final Random random = new Random();

	private Tools() {
	}

	/** 十进制解析, 空或非法时返回 0 */
	public static int parseInt(String value) {
		return parseInt(value, 0);
	}

	/** 十进制解析, 去掉首尾空白 (含 "\r"), 空或非法时返回 def */
	public static int parseInt(String value, int def) {
		if (value == null) {
			return def;
		}
		try {
			// trim strips every leading and trailing char up to U+0020, so " 42\r" gives 42;
			// "4.2", "" and "2147483648" throw and yield def.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static void logInfo(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	public static void logDebug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	/** MD5, 32 位小写十六进制 */
	public static String getMessageDigest(String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 不透明的随机颜色 (ARGB) */
	public static int getRandomColor() {
		// nextInt gives 0 to 0xFFFFFF for the colour bits; OR-ing 0xff000000 sets full alpha, so
		// the int value is negative.
		return 0xff000000 | random.nextInt(0x1000000);
	}

	/** 按 pattern 格式化当前时间 */
	public static String getCurrentTime(String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
	}

	/** 返回 a 后接 b 的新数组 */
	public static byte[] arraycopy(byte[] a, byte[] b) {
		if (a == null) {
			a = new byte[0];
		}
		if (b == null) {
			b = new byte[0];
		}
		// Null inputs count as empty, so the result is never null; joining {1,2} with null gives
		// {1,2}.
		byte[] result = new byte[a.length + b.length];
		System.arraycopy(a, 0, result, 0, a.length);
		System.arraycopy(b, 0, result, a.length, b.length);
		return result;
	}
}
