/*
 * Handles the pay button. It disables the button, then does one of two things. For channel "1"
 * with no network, it closes the dialog and reports a payment error. Otherwise it sends an
 * order-creation request built from the PayDialogCallback's order fields, and PayOrderCallback
 * takes the reply and re-enables the button.
 */
package com.cytatec.game.pay;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.cytatec.game.net.RequestBuilder;
import com.cytatec.game.net.RequestFactory;

/**
 * Starts order creation for the selected channel; payMoney is the amount to pay in cents, after
 * the coupon and any discount.
 */
final class PayButtonClickListener implements View.OnClickListener {
    final PayDialogCallback callback;
    final Button button;
    final Dialog dialog;
    final String payMoney;

    PayButtonClickListener(PayDialogCallback dialogCallback, Button payButton, Dialog payDialog, String money) {
        callback = dialogCallback;
        button = payButton;
        dialog = payDialog;
        payMoney = money;
    }

    @Override
    public final void onClick(View v) {
        // Blocks repeated taps while the request runs; PayOrderCallback turns the button back on
        // in both onSuccess and onFailure, but the offline branch below returns with it still
        // disabled.
        button.setClickable(false);
        // A missing coupon or coupon id is sent as an empty string rather than "null".
        String couponId = (callback.coupon == null) || (callback.coupon.getId() == null) ? "" : callback.coupon.getId() + "";
        // Only channel "1" is checked for connectivity; every other channel goes straight to the
        // request.
        if ((PayChannels.isSame("1", callback.paymentDialog.payChannel)) && (!PaymentDialog.isNetworkAvailable(callback.paymentDialog.context))) {
            dialog.dismiss();
            // The order id is empty because no order has been created at this point.
            callback.paymentDialog.showPayError(callback.dialog, callback.title, callback.content, callback.amount, callback.subject, callback.description, callback.remark, callback.extra, callback.attach, callback.notify, callback.sign, callback.coupon, "");
            return;
        }
        // The discount flag and channel are read from PaymentDialog at tap time, so they reflect
        // the last radio selection.
        RequestBuilder.create().params(RequestFactory.params(callback.user.getUserID(),
                callback.title, payMoney, callback.content, callback.amount, callback.subject,
                callback.description, callback.remark, callback.user.getSubAccountId() + "",
                callback.extra, callback.attach, callback.notify,
                callback.sign, callback.paymentDialog.payChannel, couponId, callback.paymentDialog.discountFlag, ""))
                .execute(new PayOrderCallback(this));
    }
}
