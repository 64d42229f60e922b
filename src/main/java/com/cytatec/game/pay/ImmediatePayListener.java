package com.cytatec.game.pay;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * The discount dialog's pay button: the order goes out as from the normal dialog, with the
 * discounted cents as the amount to pay.
 */
final class ImmediatePayListener implements View.OnClickListener {
    final PayButtonClickListener payListener;

    ImmediatePayListener(PayDialogCallback callback, TextView payButton, Dialog dialog, int discountedCents) {
        // The view must be a Button or the cast throws. The cents go as a decimal string, so 1990
        // becomes "1990".
        payListener = new PayButtonClickListener(callback, (Button) payButton, dialog, String.valueOf(discountedCents));
    }

    @Override
    public void onClick(View v) {
        payListener.onClick(v);
    }
}
