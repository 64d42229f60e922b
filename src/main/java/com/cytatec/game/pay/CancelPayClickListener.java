/*
 * Cancels a pending payment when clicked: it stops the poll timer, clears the order and dialog
 * state that PaymentDialog shares with the polling classes, and then closes the given dialog.
 */
package com.cytatec.game.pay;

import android.app.Dialog;
import android.view.View;

final class CancelPayClickListener implements View.OnClickListener {
    final PaymentDialog paymentDialog;
    final Dialog dialog;

    CancelPayClickListener(PaymentDialog paymentDialog, Dialog dialog) {
        this.paymentDialog = paymentDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.paymentDialog.timer != null) {
            this.paymentDialog.timer.cancel();
        }
        // Clearing orderId and dialog makes PayPollTask skip further queries and makes
        // PayResultCallback ignore any reply still in flight, so a late success is not reported.
        this.paymentDialog.orderId = null;
        this.paymentDialog.dialog = null;
        this.dialog.dismiss();
    }
}
