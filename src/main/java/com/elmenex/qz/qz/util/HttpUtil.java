/*
 * Sends HTTP requests with string parameters and parses the JSON replies, and can also save a
 * URL's content to a file. The two request methods differ in where the parameters go and in what
 * they return on failure.
 */
package com.elmenex.qz.qz.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class HttpUtil {
	/**
	 * Read once when the class loads: the "qz.host" system property if set, otherwise the fixed
	 * address.
	 */
	public static final String SERVICE_PATH = System.getProperty("qz.host", "http://203.0.113.19:8080/app/work.action");
	public static final String SESSION = "YOUR_SESSION";
	/**
	 * Status value placed in SEND_POST's failure reply.
	 */
	public static final String NETERR = "500";
	public static final String APPID = "YOUR_APP_ID";
	public static final String APPKEY = "YOUR_APP_KEY";

	/**
	 * post方式发送数据，并返回json对象
	 * @param address
	 * @param param
	 */
	public static JSONObject SEND_POST(String address, Map<String, String> param) {
		JSONObject resultVal = null;
		HttpURLConnection connection = null;
		try {
			if (!address.endsWith("\\/"))
				address += "?";
			if (param != null) {
				for (Map.Entry<String, String> entry : param.entrySet()) {
					address += "&";
					address += entry.getKey();
					address += "=";
					address += URLEncoder.encode(entry.getValue(), "utf-8");
				}
			}
			Log.i("HTTP:", address);
			URL url = new URL(address);
			connection = (HttpURLConnection) url.openConnection();
			// The parameters travel only in the query string; no body is written.
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(5000);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			connection.connect();
			InputStream in = connection.getInputStream();
			// Decoded with the platform's default charset, unlike LOAD, which uses UTF-8.
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			StringBuffer res = new StringBuffer();
			String str = null;
			while ((str = reader.readLine()) != null) {
				res.append(str);
			}
			reader.close();
			Log.i("HTTP:", res.toString());
			// Every "null" in the text, including inside string values, becomes '' before parsing,
			// so JSON nulls arrive as empty strings.
			resultVal = new JSONObject(res.toString().replaceAll("null", "''"));
		} catch (Exception e) {
			// Any failure, a non-2xx reply included, yields {"status":"500"}. null is returned
			// only if building that object fails.
			try {
				resultVal = new JSONObject();
				resultVal.accumulate("status", HttpUtil.NETERR);
			} catch (Exception e0) {
				return null;
			}
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		return resultVal;
	}

	/**
	 * 仅仅是下载数据,不返回数据
	 * @param address
	 * @param fileName
	 */
	public static boolean downLoad(String address, String fileName) {
		try {
			URL url = new URL(address);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			// mkdir creates just this last directory, so it fails if its parent is missing.
			File dir = new File("/sdcard/updateDddg/");
			if (!dir.exists()) {
				dir.mkdir();
			}
			File mFile = new File("/sdcard/updateDddg/" + fileName);
			// An existing file with this name is overwritten.
			FileOutputStream fos = new FileOutputStream(mFile);
			byte[] buf = new byte[1024];
			int numread;
			while (true) {
				numread = is.read(buf);
				if (numread == -1)
					break;
				fos.write(buf, 0, numread);
			}
			fos.flush();
			fos.close();
			is.close();
			return true;
		} catch (Exception e) {
			// Any exception in connecting, creating the file or copying gives false.
			return false;
		}
	}

	/**
	 * post方式把参数写入请求体，返回json对象，失败时返回null
	 * @param path
	 * @param params
	 */
	public static JSONObject LOAD(String path, Map<String, String> params) {
		HttpURLConnection conn = null;
		JSONObject resultVal = null;
		try {
			StringBuffer buffer = new StringBuffer();
			// For {a: "1", b: "x y"} the buffer becomes "a=1&b=x+y&", in the map's iteration
			// order.
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					buffer.append(entry.getKey());
					buffer.append("=");
					buffer.append(URLEncoder.encode(entry.getValue(), "utf-8"));
					buffer.append("&");
				}
			}
			URL url = new URL(path);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStreamWriter osw = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
			// drop the trailing "&", if any parameters were written
			osw.write(buffer.length() > 0 ? buffer.substring(0, buffer.length() - 1) : "");
			osw.flush();
			osw.close();
			StringBuffer response = new StringBuffer();
			// readLine drops line breaks, so a reply spread over several lines is joined into one
			// string before parsing.
			BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String temp;
			while ((temp = br.readLine()) != null) {
				response.append(temp);
			}
			Log.i("HTTP::", response.toString());
			// Same "null" replacement as in SEND_POST.
			resultVal = new JSONObject(response.toString().replaceAll("null", "''"));
		} catch (Exception e) {
			Log.i("HTTP::E", "HTTPUTIL:144");
			e.printStackTrace();
			// Unlike SEND_POST, a failure returns null instead of a status object, so
			// GetPostData's listener can receive null.
			return null;
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		return resultVal;
	}
}
