/*
 * Gives DiscountChannelListener's shared tap handling the WeChat channel value; marking the chosen
 * view is done by that base class.
 */
package com.cytatec.game.pay;

import android.view.View;

/** Pays with WeChat (channel "1"). */
final class WechatSelectListener extends DiscountChannelListener {

    WechatSelectListener(PayDialogCallback callback, View chosen, View other, View another) {
        super(callback, chosen, other, another, "1");
    }
}
