/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.cytatec.game.pay;

import android.util.Log;

public final class Logger {

    public static void log(String msg) {
        Log.d("GameSDK", msg);
    }
}
