/*
 * Writes debug, error and warning entries to the Android log under one tag; d builds its message
 * with String.format from the format string and arguments.
 */
package com.weltania.android.utils;

import android.util.Log;

public final class BRLogger {
    private static final String TAG = "WELTANIA";

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void e(Throwable t, String msg) {
        Log.e(TAG, msg, t);
    }

    public static void w(Throwable t) {
        Log.w(TAG, t);
    }
}
