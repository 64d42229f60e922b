package com.weltania.android.core;

import android.content.Context;

/**
 * The host application's context, kept from GameSDK.initSDK on.
 */
public final class AppContextProvider {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context c) {
        // Only the application context is kept, so a passed activity is not held. c must not be
        // null.
        context = c.getApplicationContext();
    }
}
