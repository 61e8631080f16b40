/*
 * Wraps android.util.Log so each level prints only when its bit is set in the shared LogLevel
 * mask. Each level has three forms: message only, which uses the default tag, tag plus message,
 * and tag plus message plus throwable. Changing the mask through setLogLevel affects all later
 * calls from every caller.
 */
package com.pelnera.gameplatform.core.common;

import android.util.Log;

public class SLog {
	/**
	 * Bit mask of the flags below, not a threshold. The default enables only ERROR. For example,
	 * 9 (DEBUG|ERROR) enables d and e, and 15 enables all.
	 */
	public static int LogLevel = SLog.ERROR;
	public static final int DEBUG = 1;
	public static final int INFO = 2;
	public static final int WARRING = 4;
	public static final int ERROR = 8;

	/**
	 * Replaces the whole mask rather than adding bits, so passing INFO alone turns ERROR off.
	 */
	public static void setLogLevel(int logLevel) {
		LogLevel = logLevel;
	}

	/**
	 * Default tag used by the one-argument overloads.
	 */
	private static final String TAG = "PelneraGamePlatform";

	public static void d(String message) {
		d(TAG, message);
	}

	public static void d(String tag, String message) {
		// Tests just the DEBUG bit; with LogLevel 10 (INFO|ERROR), 10 & 1 is 0, so nothing prints
		// here, while 10 & 2 is 2 and i() prints.
		if ((LogLevel & DEBUG) == DEBUG) Log.d(tag, message);
	}

	public static void d(String tag, String message, Throwable throwable) {
		if ((LogLevel & DEBUG) == DEBUG) Log.d(tag, message, throwable);
	}

	public static void i(String message) {
		i(TAG, message);
	}

	public static void i(String tag, String message) {
		if ((LogLevel & INFO) == INFO) Log.i(tag, message);
	}

	public static void i(String tag, String message, Throwable throwable) {
		if ((LogLevel & INFO) == INFO) Log.i(tag, message, throwable);
	}

	public static void w(String message) {
		w(TAG, message);
	}

	public static void w(String tag, String message) {
		if ((LogLevel & WARRING) == WARRING) Log.w(tag, message);
	}

	public static void w(String tag, String message, Throwable throwable) {
		if ((LogLevel & WARRING) == WARRING) Log.w(tag, message, throwable);
	}

	public static void e(String message) {
		e(TAG, message);
	}

	public static void e(String tag, String message) {
		if ((LogLevel & ERROR) == ERROR) Log.e(tag, message);
	}

	public static void e(String tag, String message, Throwable throwable) {
		if ((LogLevel & ERROR) == ERROR) Log.e(tag, message, throwable);
	}
}
