/*
 * Thin wrappers that write messages to the Android log at debug, info or error level, all under
 * one fixed tag.
 */
package com.elvefen.common.util;

/**
 * Writes to the Android log under one tag.
 */
public final class MyLog {
    private static final String TAG = "Elvefen";

    private MyLog() {
    }

    public static void d(String message) {
        android.util.Log.d(TAG, message);
    }

    public static void i(String message) {
        android.util.Log.i(TAG, message);
    }

    public static void e(String message) {
        android.util.Log.e(TAG, message);
    }

    public static void e(String message, Throwable t) {
        android.util.Log.e(TAG, message, t);
    }
}
