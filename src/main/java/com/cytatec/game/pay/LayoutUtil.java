package com.cytatec.game.pay;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

final class LayoutUtil {

    /** The content frame of the activity that the payment runs on. */
    static FrameLayout getLayout(Context context) {
        // The context must be an Activity; any other Context throws ClassCastException here.
        return ((Activity) context).findViewById(android.R.id.content);
    }
}
