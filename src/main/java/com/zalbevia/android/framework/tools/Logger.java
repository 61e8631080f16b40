/*
 * Filters android.util.Log calls by a bit mask held in the static LogLevel, which starts at ERROR
 * only. Each level constant is a distinct bit, so setLogLevel takes an OR of them. For example,
 * DEBUG | ERROR = 9 passes debug and error messages but drops info and warning. The one-argument
 * overloads log under a fixed default tag. isModeOf is true only if every bit of its argument is
 * set, so isModeOf(3) with LogLevel 9 is false.
 */
package com.zalbevia.android.framework.tools;

import android.util.Log;

public class Logger {

    private static final String TAG = "JsonBodyRequest";
    private static int LogLevel = Logger.ERROR;
    public static final int DEBUG = 1;
    public static final int INFO = 2;
    public static final int WARRING = 4;
    public static final int ERROR = 8;

    /**
     * Replaces the whole mask, so passing 0 silences every level.
     */
    public static void setLogLevel(int mode) {
        LogLevel = mode;
    }

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        if (((LogLevel & DEBUG) == DEBUG)) {
            Log.d(tag, msg);
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (((LogLevel & DEBUG) == DEBUG)) {
            Log.d(tag, msg, tr);
        }
    }

    public static void info(String msg) {
        info(TAG, msg);
    }

    public static void info(String tag, String msg) {
        if ((LogLevel & INFO) == INFO) {
            Log.i(tag, msg);
        }
    }

    public static void info(String tag, String msg, Throwable tr) {
        if ((LogLevel & INFO) == INFO) {
            Log.i(tag, msg, tr);
        }
    }

    public static void warning(String msg) {
        warning(TAG, msg);
    }

    public static void warning(String tag, String msg) {
        if ((LogLevel & WARRING) == WARRING) {
            Log.w(tag, msg);
        }
    }

    public static void warning(String tag, String msg, Throwable tr) {
        if ((LogLevel & WARRING) == WARRING) {
            Log.w(tag, msg, tr);
        }
    }

    public static void error(String msg) {
        error(TAG, msg);
    }

    public static void error(String tag, String msg) {
        if ((LogLevel & ERROR) == ERROR) {
            Log.e(tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if ((LogLevel & ERROR) == ERROR) {
            Log.e(tag, msg, tr);
        }
    }

    public static boolean isModeOf(int model) {
        return (LogLevel & model) == model;
    }
}
