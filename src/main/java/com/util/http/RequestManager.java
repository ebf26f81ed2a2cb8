/*
 * Runs HTTP requests and file downloads off the calling thread and hands their outcomes back
 * through a Handler. Each request becomes a WorkRunnable on a two-thread pool. It fetches the
 * response from its RequestEnum, and saveData or setDataWithException fills its code and data. A
 * message with what 1 then carries it to MyHandler, which calls the OnGetDataResult. Downloads run
 * one at a time as DownTask and report with what 2; result code 0 marks a failure whose data is a
 * message string.
 */
package com.util.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ln.http.RequestEnum;
import com.util.common.StringUtils;
import com.util.file.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class RequestManager {

	private File cache;

	private ExecutorService threadPool;

	/**
	 * Downloads use their own single thread, so they run in submission order and never take a slot
	 * from the two request threads.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	private SQLiteDatabase dataBase;

	protected RequestManager(Context context, SQLiteDatabase dataBase) {
		this.cache = context.getCacheDir();
		this.threadPool = Executors.newFixedThreadPool(2);
		this.dataBase = dataBase;
	}

	/**
	 * Created without a Looper argument, so it binds to the Looper of the thread that constructs
	 * this object; callbacks run on that thread, which must have a Looper.
	 */
	private Handler handler = new MyHandler();

	/**
	 * Runs the request on the thread pool; the result is delivered through the handler.
	 */
	public void requestForResult(RequestEnum requestEnum,
			OnGetDataResult result, Intent requestParam) {
		threadPool.submit(new WorkRunnable(requestEnum, result, requestParam));
	}

	private class WorkRunnable implements Runnable, DataHolder {

		OnGetDataResult result;
		int resultCode;
		Intent requestParam;
		Object data;
		RequestEnum requestEnum;

		public WorkRunnable(RequestEnum requestEnum, OnGetDataResult result,
				Intent requestParam) {
			this.result = result;
			this.requestParam = requestParam;
			this.requestEnum = requestEnum;
		}

		@Override
		public void run() {
			// Any failure in fetching or parsing, including a missing JSON key, ends in
			// setDataWithException, so the callback still gets a code-0 result with a message.
			try {
				saveData(requestEnum.getData(requestParam), requestParam, this);
			} catch (Exception e) {
				e.printStackTrace();
				setDataWithException(requestParam, e, this);
			}
			// The message is posted after failures too; an exception while posting is dropped, and
			// then no callback is made.
			try {
				Message.obtain(handler, 1, this).sendToTarget();
			} catch (Exception e) {
			}
		}

		@Override
		public void setResultCode(int resultCode) {
			this.resultCode = resultCode;
		}

		@Override
		public void setData(Object data) {
			this.data = data;
		}

		@Override
		public int getResultCode() {
			return resultCode;
		}

		@Override
		public Object getData() {
			return data;
		}

		@Override
		public Intent getRequestIntent() {
			return requestParam;
		}

	}

	/**
	 * Maps a request exception to an error message and stores it as a failed result.
	 */
	public void setDataWithException(Intent data, Exception e,
			DataHolder dataHolder) {
		String info = "未知异常";
		// Classes are compared exactly, so a subclass of any of these falls through to the
		// unknown-error text. The message is written both into the request Intent extras and into
		// the holder.
		if (e.getClass().equals(ConnectTimeoutException.class)) {
			info = "网络连接超时";
		} else if (e.getClass().equals(UnknownHostException.class)) {
			info = "网络异常";
		} else if (e.getClass().equals(SocketTimeoutException.class)) {
			info = "socket超时";
		} else if (ConnectException.class.equals(e.getClass())) {
			info = "未连接到网络";
		}
		data.putExtra("data", info);
		data.putExtra("resultCode", 0);
		dataHolder.setResultCode(0);
		dataHolder.setData(info);
	}

	public void saveData(HttpResponse response, Intent requestParam,
			DataHolder dataHolder) throws Exception {
		Log.i("请求响应状态", response.getStatusLine().toString());
		// Example: a 500 status or a null response skips parsing and yields code 0 with the fixed
		// retry text.
		if (isResponseOK(response)) {
			InputStream is = response.getEntity().getContent();
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line = null;
			StringBuilder sBuilder = new StringBuilder();
			while ((line = br.readLine()) != null) {
				sBuilder.append(line);
			}
			Log.i("请求响应", sBuilder.toString());

			JSONObject jo = new JSONObject(sBuilder.toString());
			String responseCode = jo.getString("status");
			// Status 99 is the only branch that sets code -1, marks the session expired in
			// TokenManager and hands the parsed JSON to the RequestEnum named by the Intent's
			// requestName extra. An unknown name throws, and the request then ends as an unknown
			// error.
			if ("99".equals(responseCode)) {
				dataHolder.setResultCode(-1);
				dataHolder.setData(jo);
				TokenManager.changeSessionExprise(); // token过期
				RequestEnum requestEnum = RequestEnum.valueOf(requestParam
						.getStringExtra("requestName"));
				requestEnum.saveData(dataBase, requestParam, response,
						dataHolder, jo);
			} else if ("41".equals(responseCode)) {
				String status = jo.getString("errmsg");
				dataHolder.setResultCode(0);
				dataHolder.setData(status);
			} else if ("42".equals(responseCode)) {
				String status = jo.getString("errmsg");
				dataHolder.setResultCode(0);
				dataHolder.setData(status);
			} else if ("46".equals(responseCode)) {
				String status = jo.getString("errmsg");
				dataHolder.setResultCode(0);
				dataHolder.setData(status);
			} else if ("49".equals(responseCode)) {
				String status = jo.getString("errmsg");
				dataHolder.setResultCode(0);
				dataHolder.setData(status);
			} else if ("44".equals(responseCode)) {
				dataHolder.setResultCode(0);
				dataHolder.setData("请稍候重试");
			} else {
				// Other statuses try the local table first: status 6114 finds its entry. A status
				// with no entry falls back to errmsg, and to the retry text when errmsg is empty.
				String status = ResponseErrorCode.getErrorCodeMap().get(
						responseCode);
				if (status != null) {
					dataHolder.setResultCode(0);
					dataHolder.setData(status);
				} else {
					dataHolder.setResultCode(0);
					status = jo.getString("errmsg");
					if (!StringUtils.isEmpty(status)) {
						dataHolder.setData(status);
					} else {
						dataHolder.setData("请稍候重试");
					}
				}
			}
		} else {
			dataHolder.setResultCode(0);
			dataHolder.setData("请稍候重试");
		}

	}

	private static boolean isResponseOK(final HttpResponse response) {
		return response != null
				&& HttpStatus.SC_OK == response.getStatusLine().getStatusCode();
	}

	private static class MyHandler extends Handler {

		/**
		 * Any exception thrown here, including one from a listener, is logged and swallowed, so it
		 * never reaches the Looper.
		 */
		public void handleMessage(Message msg) {
			try {
				if (msg.what == 1) {
					WorkRunnable wr = (WorkRunnable) msg.obj;
					if (wr != null && wr.result != null) {
						wr.result.onRequestResult(wr.requestEnum,
								wr.getResultCode(), wr.getData(),
								wr.getRequestIntent());
					}
				} else if (msg.what == 2) {
					DownTask task = (DownTask) msg.obj;
					if (task.listener != null) {
						task.listener.onDownLoad(task.downUrl, task.downPath);
					}
				}
			} catch (Exception e) {
				Log.e("异常", "" + e.getMessage());
			}

		}
	}

	public File getCache() {
		return cache;
	}

	public void setCache(File cache) {
		this.cache = cache;
	}

	private class DownTask implements Runnable {

		private String downUrl;
		private String downPath;
		DownlodListener listener;

		public DownTask(DownlodListener listener, String url, String path) {
			this.listener = listener;
			this.downUrl = url;
			this.downPath = path;
		}

		@Override
		public void run() {
			try {
				HttpResponse response = new SyncHttpClient().get(downUrl);
				// Only a 200 reply writes the file and notifies the listener; any other status or
				// an exception leaves the listener uncalled.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					File path = new File(downPath);
					// An existing file is replaced. A path with no parent directory makes
					// getParentFile null, and the resulting exception is only logged.
					if (path.exists()) {
						path.delete();
					}
					path.getParentFile().mkdirs();
					path.createNewFile();
					FileUtils.writeFile(downPath, response.getEntity()
							.getContent());
					Message.obtain(handler, 2, this).sendToTarget();
				}
			} catch (Exception e) {
				Log.e("下载异常", "" + e.getMessage());
			}

		}

	}

	public void downLoad(DownlodListener callback, String url, String path) {
		executor.execute(new DownTask(callback, url, path));

	}

	public interface OnGetDataResult {
		void onRequestResult(RequestEnum requestType, int resultCode,
				Object data, Intent requestParam);
	}

	public interface DownlodListener {
		void onDownLoad(String url, String path);
	}
}
