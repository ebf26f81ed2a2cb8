/*
 * Stream helpers that write a stream to a file, read a content address fully into memory, and find
 * a display name; copy does the byte transfer for the first two and closes the input it is given.
 */
package com.util.file;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.util.common.StringUtils;

/**
 * 文件工具
 */
public class FileUtils {

	/**
	 * 把输入流写入 path 指定的文件 (覆盖), 写完关闭两端, 返回写入的字节数
	 */
	public static long writeFile(String path, InputStream in) throws IOException {
		// FileOutputStream truncates an existing file; the output is closed here, the input inside
		// copy.
		OutputStream out = new FileOutputStream(path);
		try {
			return copy(in, out);
		} finally {
			out.close();
		}
	}

	/**
	 * 读出 uri 指向的文件 (选取的图片) 的全部字节, 读不到时返回 null
	 */
	public static byte[] readBytes(Context context, Uri uri) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(context.getContentResolver().openInputStream(uri), out);
			// The whole content is held in memory; any exception while opening or reading is
			// printed and gives null.
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 把输入流复制到输出流, 复制完关闭输入流, 返回字节数 */
	private static long copy(InputStream in, OutputStream out) throws IOException {
		long total = 0;
		try {
			// Copies in 8 KB chunks; only the input is closed here, the output is left to the
			// caller.
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				total += n;
			}
			out.flush();
		} finally {
			in.close();
		}
		return total;
	}

	/** 文件名: the provider's display name, else the last segment of the address */
	public static String getName(Context context, Uri uri) {
		String name = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				name = cursor.getString(0);
			}
		} catch (Exception e) {
		} finally {
			if (cursor != null) cursor.close();
		}
		if (StringUtils.isBlank(name)) {
			// A blank or failed lookup falls back to the last path segment; nullStr then turns a
			// null result into "".
			name = uri.getLastPathSegment();
		}
		return StringUtils.nullStr(name);
	}
}
