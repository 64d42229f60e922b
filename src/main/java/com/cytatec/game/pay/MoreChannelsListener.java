/*
 * Tap handler that shows a hidden second channel view and removes the button that revealed it, so
 * the reveal happens once per dialog.
 */
package com.cytatec.game.pay;

import android.view.View;

/**
 * "More" shows the second online channel and goes away.
 */
final class MoreChannelsListener implements View.OnClickListener {
    final PayDialogCallback callback;
    final View second;
    final View more;

    MoreChannelsListener(PayDialogCallback callback, View second, View more) {
        this.callback = callback;
        this.second = second;
        this.more = more;
    }

    @Override
    public void onClick(View v) {
        second.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the button also gives up its space in the layout.
        more.setVisibility(View.GONE);
    }
}
