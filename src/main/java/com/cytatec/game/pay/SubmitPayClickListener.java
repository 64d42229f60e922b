/*
 * Confirms payment without a coupon. On click it places the order with the parameters stored on
 * PaymentDialog, then closes the confirmation dialog.
 */
package com.cytatec.game.pay;

import android.app.Dialog;
import android.view.View;

final class SubmitPayClickListener implements View.OnClickListener {
    final PaymentDialog paymentDialog;
    final Dialog dialog;

    SubmitPayClickListener(PaymentDialog paymentDialog, Dialog dialog) {
        this.paymentDialog = paymentDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // This is the eleven-argument createOrder overload, which passes no coupon, unlike
        // CouponClickListener.
        this.paymentDialog.createOrder(this.paymentDialog.payType,
                this.paymentDialog.productName,
                this.paymentDialog.amount,
                this.paymentDialog.subject,
                this.paymentDialog.notifyUrl,
                this.paymentDialog.channel,
                this.paymentDialog.remark,
                this.paymentDialog.returnUrl,
                this.paymentDialog.signature,
                this.paymentDialog.timestamp,
                this.paymentDialog.nonce);
        // The dialog closes only after createOrder returns; if createOrder throws, the dialog
        // stays open.
        this.dialog.dismiss();
    }
}
