package com.weltania.android.core;

import android.app.Activity;

/**
 * The game's current activity, whose window holds the SDK's floating views and dialogs.
 */
public final class ActivityContextProvider {
    private static Activity activity;

    /**
     * Returns null until setContext has been called.
     */
    public static Activity getContext() {
        return activity;
    }

    /**
     * Each call replaces the activity held before.
     */
    public static void setContext(Activity a) {
        activity = a;
    }
}
