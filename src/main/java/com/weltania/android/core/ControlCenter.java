package com.weltania.android.core;

/**
 * Keeps whether the floating ball should be visible while the control centre covers it.
 */
public final class ControlCenter {
    private static final ControlCenter INSTANCE = new ControlCenter();
    /**
     * Starts true. The only shown setter records the value and does not show or hide anything.
     */
    private boolean floatingVisible = true;

    public static ControlCenter getInstance() {
        return INSTANCE;
    }

    public void setFloatingVisible(boolean visible) {
        floatingVisible = visible;
    }
}
