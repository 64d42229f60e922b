package com.weltania.android.utils;

import android.os.Handler;
import android.os.Looper;

import com.weltania.android.ui.BRUIFloating;

import java.util.function.Consumer;

/**
 * Brings the hidden floating ball back after a delay; the callback learns whether the ball was
 * really on screen at that moment.
 */
public final class DelayedShowTimer {
    /**
     * 5000 ms is 5 seconds.
     */
    static final long DELAY_MS = 5000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Consumer<Boolean> onShow;
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // Runs on the main looper and reports the ball's state when the delay ends, not when
            // start was called.
            onShow.accept(BRUIFloating.getInstance().isShown());
        }
    };

    public DelayedShowTimer(Consumer<Boolean> onShow) {
        this.onShow = onShow;
    }

    public void start() {
        // The pending run is removed first, so a repeated start restarts the 5 seconds instead of
        // queuing a second run.
        stop();
        handler.postDelayed(task, DELAY_MS);
    }

    public void stop() {
        handler.removeCallbacks(task);
    }
}
