package com.cytatec.game.pay;

import android.view.View;

/**
 * A channel of the discount dialog: a tap marks it chosen, the other two not, and sets the
 * channel the order is paid with.
 */
class DiscountChannelListener implements View.OnClickListener {
    final PayDialogCallback callback;
    final View chosen;
    final View other;
    final View another;
    final String channel;

    DiscountChannelListener(PayDialogCallback callback, View chosen, View other, View another, String channel) {
        this.callback = callback;
        this.chosen = chosen;
        this.other = other;
        this.another = another;
        this.channel = channel;
    }

    /**
     * This is final so subclasses only choose the channel string. Of the three views, exactly the
     * tapped one ends up selected.
     */
    @Override
    public final void onClick(View v) {
        chosen.setSelected(true);
        other.setSelected(false);
        another.setSelected(false);
        // Only the choice is stored here. confirmPayment copies payChannel into channel when the
        // coupon dialog opens.
        callback.paymentDialog.payChannel = channel;
    }
}
