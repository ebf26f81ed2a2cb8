/*
 * Null-tolerant string checks and formatting helpers.
 */
package com.util.common;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * null 或长度为 0
	 */
	public static boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}

	/**
	 * null、空串或只有空白字符
	 */
	public static boolean isBlank(CharSequence str) {
		if (str == null) {
			return true;
		}
		for (int i = 0; i < str.length(); i++) {
			// Character.isWhitespace covers tabs and line breaks, so " \t\n" is blank though not
			// empty.
			if (!Character.isWhitespace(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * null 返回 "", 其他返回 toString()
	 */
	public static String nullStr(Object obj) {
		return obj == null ? "" : obj.toString();
	}

	/**
	 * 补足两位, 如 5 -> "05"
	 */
	public static String getTwoNums(int num) {
		// Only 0 to 9 are padded; -5 stays "-5" and 123 stays "123".
		return num >= 0 && num < 10 ? "0" + num : String.valueOf(num);
	}
}
