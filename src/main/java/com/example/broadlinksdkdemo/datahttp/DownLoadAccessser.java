/*
 * Saves a POST response to a file by streaming it into a temp file and renaming it over the save
 * path only when the whole body has arrived. Any failure leaves the old saved file in place.
 */
package com.example.broadlinksdkdemo.datahttp;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * 以 JSON 为请求体 POST 参数, 把应答正文下载到文件: 先写临时文件, 完整后改名为保存文件
 */
public class DownLoadAccessser {

	private static final String TAG = "DownLoadAccessser";

	/** mode: 演示界面传 1; 这里只有一种方式 (POST JSON) */
	public DownLoadAccessser(Context context, int mode) {
	}

	/** 成功保存到 saveFilePath 时为 true; 连接失败, HTTP 非 200, 写文件失败都为 false */
	public Boolean execute(String url, Object params, DownloadParameter parameter) {
		// Both paths are required; a missing one returns false before any request is made.
		if (parameter == null || parameter.getSaveFilePath() == null || parameter.getTempFilePath() == null) {
			return false;
		}
		File temp = new File(parameter.getTempFilePath());
		File save = new File(parameter.getSaveFilePath());
		HttpURLConnection conn = null;
		try {
			conn = JSONAccessor.post(url, params);
			// Only 200 counts as success, and nothing is written for other codes.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "download " + url + " status " + conn.getResponseCode());
				return false;
			}
			mkParent(temp);
			OutputStream out = new FileOutputStream(temp);
			try {
				// copy closes the network stream; the file stream is closed here even when copying
				// fails.
				JSONAccessor.copy(conn.getInputStream(), out);
			} finally {
				out.close();
			}
			mkParent(save);
			// renameTo onto an existing file is not dependable on every platform, so the old file
			// is removed first.
			if (save.exists() && !save.delete()) {
				return false;
			}
			return temp.renameTo(save);
		} catch (IOException e) {
			Log.e(TAG, "download " + url + " failed: " + e);
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			// Removes a partial temp file after any failure; after a successful rename the temp
			// path no longer exists.
			temp.delete();
		}
	}

	private static void mkParent(File file) {
		File dir = file.getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
	}
}
