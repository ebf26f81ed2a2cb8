/*
 * Wraps android.util.Log in two styles. The one-argument methods tag each entry with the caller's
 * source file and prefix it with the caller's method and line. The two-argument methods log under
 * the fixed tag LntLog and put the given tag in front of the text.
 */
package com.quanelix.vovo.sdk.smart;

import android.util.Log;

/*
 * Log utility.
 */
public class LntLog {

	private LntLog() {
	}

	/**
	 * A constant true, so isDebuggable always passes; setting it false silences only the
	 * one-argument methods.
	 */
	public static final boolean DEBUG = true;

	public static final String TAG = "LntLog";

	/**
	 * Caller data is kept in shared static fields, so the single-argument methods hold the class
	 * lock while they record and read it.
	 */
	private static String methodName;
	private static int lineNumber;
	private static String fileName;

	private static String formatMessage(String message) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("[").append(methodName).append(":").append(lineNumber)
				.append("]").append(message);
		return buffer.toString();
	}

	private static void recordCaller(StackTraceElement[] traces) {
		fileName = traces[1].getFileName();
		methodName = traces[1].getMethodName();
		lineNumber = traces[1].getLineNumber();
	}

	public static synchronized void d(String msg) {
		if (isDebuggable()) {
			recordCaller(new Throwable().getStackTrace());
			Log.d(fileName, formatMessage(msg));
		}
	}

	/**
	 * Touches none of the shared caller fields, so it needs no lock, and it ignores DEBUG.
	 */
	public static final void d(String tag, String msg) {
		Log.d(TAG, tag + ": " + msg);
	}

	public static synchronized void e(String msg) {
		if (isDebuggable()) {
			recordCaller(new Throwable().getStackTrace());
			Log.e(fileName, formatMessage(msg));
		}
	}

	public static final void e(String tag, String msg) {
		Log.e(TAG, tag + ": " + msg);
	}

	public static synchronized void i(String msg) {
		if (isDebuggable()) {
			recordCaller(new Throwable().getStackTrace());
			Log.i(fileName, formatMessage(msg));
		}
	}

	public static final void i(String tag, String msg) {
		Log.i(TAG, tag + ": " + msg);
	}

	public static boolean isDebuggable() {
		return DEBUG;
	}

	public static synchronized void v(String msg) {
		if (isDebuggable()) {
			recordCaller(new Throwable().getStackTrace());
			Log.v(fileName, formatMessage(msg));
		}
	}

	public static synchronized void w(String msg) {
		if (isDebuggable()) {
			recordCaller(new Throwable().getStackTrace());
			Log.w(fileName, formatMessage(msg));
		}
	}

	public static synchronized void wtf(String msg) {
		if (isDebuggable()) {
			recordCaller(new Throwable().getStackTrace());
			Log.wtf(fileName, formatMessage(msg));
		}
	}
}
