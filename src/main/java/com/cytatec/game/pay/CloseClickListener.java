package com.cytatec.game.pay;

import android.app.Dialog;
import android.view.View;

/**
 * Closes a pay dialog; the game hears that the payment was given up.
 */
final class CloseClickListener implements View.OnClickListener {
    /** The code a payment closed without paying reports; any code but 1 is a failure. */
    static final int CANCELLED = 0;
    final PayDialogCallback callback;
    final Dialog dialog;

    CloseClickListener(PayDialogCallback callback, Dialog dialog) {
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, and then the game gets CANCELLED, which is not 1 and so
        // reports a failed payment.
        dialog.dismiss();
        callback.paymentDialog.listener.paySuccess(CANCELLED);
    }
}
