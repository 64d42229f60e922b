/*
 * Gives DiscountChannelListener's shared tap handling the platform-coin channel value; marking the
 * chosen view is done by that base class.
 */
package com.cytatec.game.pay;

import android.view.View;

/** Pays with platform coins (channel "66"). */
final class PtbSelectListener extends DiscountChannelListener {

    PtbSelectListener(PayDialogCallback callback, View chosen, View other, View another) {
        super(callback, chosen, other, another, "66");
    }
}
