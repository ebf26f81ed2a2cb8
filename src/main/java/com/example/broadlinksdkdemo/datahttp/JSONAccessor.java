/*
 * Posts an object as Gson JSON over HttpURLConnection and reads back the body as UTF-8 text. post
 * and copy are shared with DownLoadAccessser, which saves the body to a file instead.
 */
package com.example.broadlinksdkdemo.datahttp;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以 JSON (Gson) 为请求体 POST 参数, 取回应答文本
 */
public class JSONAccessor {

	private static final String TAG = "JSONAccessor";

	/**
	 * Off by default; when on, each call logs the URL, request JSON, status and reply.
	 */
	private boolean jsonLog;

	/** mode: 演示界面传 1; 这里只有一种方式 (POST JSON) */
	public JSONAccessor(Context context, int mode) {
	}

	/** 打开后请求和应答都写到日志 */
	public void enableJsonLog(boolean enable) {
		jsonLog = enable;
	}

	/** 应答总是以字符串返回 (演示界面也只要字符串) */
	public void setReturnString(boolean returnString) {
	}

	/**
	 * POST params 的 JSON, 返回应答正文 (HTTP 出错时为错误正文); 连不上或没有正文时为 null.
	 * extra 未用 (演示界面传 null).
	 */
	public String execute(String url, Object params, Object extra) {
		HttpURLConnection conn = null;
		try {
			conn = post(url, params);
			int status = conn.getResponseCode();
			// HttpURLConnection throws from getInputStream for 4xx and 5xx, so those statuses read
			// the error stream instead, and the caller gets the server's error text.
			InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			copy(in, body);
			String text = body.toString("UTF-8");
			if (jsonLog) {
				Log.d(TAG, url + " " + new Gson().toJson(params) + " -> " + status + " " + text);
			}
			return text;
		} catch (IOException e) {
			Log.e(TAG, "execute " + url + " failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 发出 POST 请求 (正文为 params 的 JSON), 返回已发送的连接 */
	static HttpURLConnection post(String url, Object params) throws IOException {
		// The body is built before connecting so its length is known for fixed-length streaming.
		byte[] body = new Gson().toJson(params).getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(30000);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
		// Sends the exact byte count as Content-Length instead of buffering or chunking the body.
		conn.setFixedLengthStreamingMode(body.length);
		OutputStream out = conn.getOutputStream();
		out.write(body);
		// Closing the output finishes the request; the response is read on the caller's first
		// getResponseCode or stream call.
		out.close();
		return conn;
	}

	/**
	 * Closes only the input; the caller owns and closes out.
	 */
	static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
	}
}
