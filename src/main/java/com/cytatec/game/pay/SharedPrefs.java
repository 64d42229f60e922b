/*
 * Reads and writes the private "game_sdk" preferences through the application context, so callers
 * need no Context of their own.
 */
package com.cytatec.game.pay;

import android.content.Context;
import android.content.SharedPreferences;

import com.weltania.android.core.AppContextProvider;

/**
 * The SDK's own preferences file in the host application.
 */
final class SharedPrefs {

    /**
     * Looked up on every call; Android keeps one instance per file name.
     */
    private static SharedPreferences prefs() {
        return AppContextProvider.getContext().getSharedPreferences("game_sdk", Context.MODE_PRIVATE);
    }

    static void putInt(String key, int value) {
        // apply saves in the background, but the new value can be read at once.
        prefs().edit().putInt(key, value).apply();
    }

    static int getInt(String key) {
        // A missing key reads as 0.
        return prefs().getInt(key, 0);
    }

    static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    /**
     * Booleans are stored as booleans. Anything else, ints included, is stored as its
     * String.valueOf text (null becomes "null"), so it must be read with getString, not getInt.
     */
    static void put(String key, Object value) {
        if (value instanceof Boolean) {
            prefs().edit().putBoolean(key, (Boolean) value).apply();
        } else {
            prefs().edit().putString(key, String.valueOf(value)).apply();
        }
    }
}
