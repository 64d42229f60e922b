/*
 * Turns the checked radio button of the payment-channel group into a channel code stored in
 * PaymentDialog.payChannel. PayButtonClickListener and PayOrderCallback read that code later.
 */
package com.cytatec.game.pay;

import android.widget.RadioGroup;

import com.cytatec.game.bean.PayStyleBean;

final class PayChannelCheckListener implements RadioGroup.OnCheckedChangeListener {
    final PayDialogCallback callback;
    final PayStyleBean bean;

    PayChannelCheckListener(PayDialogCallback dialogCallback, PayStyleBean payStyleBean) {
        callback = dialogCallback;
        bean = payStyleBean;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == ResourceUtil.getResourceId("id", "game_rb_pay_wexin")) {
            // The first two buttons take codes from the bean's channel list at index 0 and 1. The
            // other two use fixed codes.
            callback.paymentDialog.payChannel = String.valueOf(bean.getChannels().get(0));
            return;
        }
        if (checkedId == ResourceUtil.getResourceId("id", "game_rb_pay_alipay")) {
            callback.paymentDialog.payChannel = String.valueOf(bean.getChannels().get(1));
            return;
        }
        if (checkedId == ResourceUtil.getResourceId("id", "game_rb_pay_db")) {
            callback.paymentDialog.payChannel = "99";
            return;
        }
        if (checkedId == ResourceUtil.getResourceId("id", "game_rb_pay_PTB")) {
            // An id that matches none of the four buttons leaves payChannel unchanged.
            callback.paymentDialog.payChannel = "66";
        }
    }
}
