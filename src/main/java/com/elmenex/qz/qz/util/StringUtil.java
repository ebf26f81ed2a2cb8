package com.elmenex.qz.qz.util;

public class StringUtil {

	/**
	 * 检查字符串: true when the text has something other than white space.
	 */
	public static boolean checkString(String str) {
		// The null check comes first so trim never runs on null; "   " gives false.
		return str != null && str.trim().length() > 0;
	}
}
