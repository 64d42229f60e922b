/*
 * Static helpers for parsing platform text, checking for emptiness, reading screen metrics and
 * setting colour alpha, plus a Runnable base that logs failures.
 */
package com.weltania.android.utils;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;

public final class BRUtils {

    /** A number from the platform's text, 0 when there is none. */
    public static int fmtInt(String s) {
        // Blank, non-numeric and null input all end here as 0, because the NullPointerException
        // from trim is also a RuntimeException; " 42 " gives 42 and "4.5" gives 0.
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static boolean isEmpty(Object o) {
        // Only null and zero-length text count as empty; an empty collection does not.
        return o == null || (o instanceof CharSequence && ((CharSequence) o).length() == 0);
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }

    public static int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // which becomes 28. The metrics come from the system's resources, not the app's.
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int alphaColor(float alpha, int color) {
        // The alpha is truncated, so 0.5 gives 127.
        return Color.argb((int) (alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static boolean isPortrait() {
        return Resources.getSystem().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    /** A Runnable whose work may throw; a failure is logged instead of crashing the looper. */
    public abstract static class Worker implements Runnable {
        @Override
        public final void run() {
            try {
                onRunning();
            } catch (Throwable t) {
                BRLogger.w(t);
            }
        }

        protected abstract void onRunning() throws Throwable;
    }
}
