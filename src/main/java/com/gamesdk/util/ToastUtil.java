/*
 * Shows a short toast through the application context, so callers need no Activity.
 */
package com.gamesdk.util;

import android.widget.Toast;

import com.weltania.android.core.AppContextProvider;

public final class ToastUtil {

    public static void show(String msg) {
        Toast.makeText(AppContextProvider.getContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
