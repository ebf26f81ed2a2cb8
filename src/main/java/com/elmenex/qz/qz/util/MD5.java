package com.elmenex.qz.qz.util;

import com.util.common.EncryptionUtils;

public class MD5 {

	/**
	 * MD5 of the text's UTF-8 bytes as 32 lower-case hex digits; null gives null.
	 */
	public static String ENCODE(String text) {
		// A null text returns here and never reaches md5Encode.
		return text == null ? null : EncryptionUtils.md5Encode(text);
	}
}
