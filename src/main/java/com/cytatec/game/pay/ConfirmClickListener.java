/*
 * Click handler for a confirmation dialog's button; it passes that dialog and the callback's own
 * dialog on to PaymentDialog.confirmPayment.
 */
package com.cytatec.game.pay;

import android.app.Dialog;
import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    final PayDialogCallback callback;
    final Dialog confirmDialog;

    ConfirmClickListener(PayDialogCallback dialogCallback, Dialog dialog) {
        callback = dialogCallback;
        confirmDialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        callback.paymentDialog.confirmPayment(confirmDialog, callback.dialog);
    }
}
