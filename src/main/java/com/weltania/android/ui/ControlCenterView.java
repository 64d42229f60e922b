package com.weltania.android.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * The control centre's window; while it is open the floating ball stays off screen.
 */
public class ControlCenterView extends Dialog {
    /**
     * This constructor does not set it.
     */
    public static ControlCenterView instance;

    public ControlCenterView(Context context) {
        super(context);
    }
}
