package com.elmenex.qz.qz.util;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * MD5 of the text's UTF-8 bytes as 32 lower-case hex digits; null gives null.
	 */
	public static String ENCODE(String text) {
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
			throw new RuntimeException(e);
		}
	}
}
