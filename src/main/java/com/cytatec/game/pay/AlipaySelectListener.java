/*
 * Gives DiscountChannelListener's shared tap handling the Alipay channel value; marking the chosen
 * view is done by that base class.
 */
package com.cytatec.game.pay;

import android.view.View;

/** Pays with Alipay (channel "0"). */
final class AlipaySelectListener extends DiscountChannelListener {

    AlipaySelectListener(PayDialogCallback callback, View chosen, View other, View another) {
        super(callback, chosen, other, another, "0");
    }
}
