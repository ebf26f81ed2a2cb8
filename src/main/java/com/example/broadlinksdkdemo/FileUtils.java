/*
 * Hashes a whole file with MD5 in 8 KB chunks and returns lower-case hex.
 */
package com.example.broadlinksdkdemo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 文件工具
 */
public class FileUtils {

	/** 文件内容的 MD5 (32 位小写十六进制), 文件读不了时为 null */
	public static String getMd5ByFile(File file) {
		try (InputStream in = new FileInputStream(file)) {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				md.update(buffer, 0, n);
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest()) {
				// Masking turns the signed byte into 0 to 255, so a byte of -1 prints as ff,
				// always two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
