/*
 * MD5 helper that always returns 32 lowercase hex digits, two per digest byte.
 */
package com.util.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 加密工具
 */
public class EncryptionUtils {

	/**
	 * UTF-8 文本的 MD5, 32 位小写十六进制
	 */
	public static String md5Encode(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// nullStr maps null to "", so md5Encode(null) equals md5Encode(""), unlike
			// Tools.getMessageDigest, which returns null.
			byte[] bytes = md.digest(StringUtils.nullStr(text).getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : bytes) {
				// High nibble first, then low; forDigit yields lowercase, so byte 0x3C becomes
				// "3c".
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
