package com.cytatec.game.pay;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.cytatec.game.net.RequestBuilder;
import com.cytatec.game.net.RequestFactory;

/**
 * Starts order creation for the selected channel; itemId is sent as a request field separate from
 * the item's own id.
 */
final class PayButtonClickListener implements View.OnClickListener {
    final PayDialogCallback callback;
    final Button button;
    final Dialog dialog;
    final String itemId;

    PayButtonClickListener(PayDialogCallback dialogCallback, Button payButton, Dialog payDialog, String id) {
        callback = dialogCallback;
        button = payButton;
        dialog = payDialog;
        itemId = id;
    }

    @Override
    public final void onClick(View v) {
        // Disabled to block duplicate orders from repeated taps; PayOrderCallback turns it back
        // on.
        button.setClickable(false);
        // A missing item or item id is sent as an empty string rather than "null".
        String itemIdText = (callback.item == null) || (callback.item.getId() == null) ? "" : callback.item.getId() + "";
        // Only channel "1" checks the network up front, since it hands off to an external app; a
        // failed check shows the error with an empty order id.
        if ((PayChannels.isSame("1", callback.paymentDialog.payChannel)) && (!PaymentDialog.isNetworkAvailable(callback.paymentDialog.context))) {
            dialog.dismiss();
            callback.paymentDialog.showPayError(callback.dialog, callback.title, callback.content, callback.amount, callback.subject, callback.description, callback.remark, callback.extra, callback.attach, callback.notify, callback.sign, callback.item, "");
            return;
        }
        RequestBuilder.create().params(RequestFactory.params(callback.user.getUserID(),
                callback.title, itemId, callback.content, callback.amount, callback.subject,
                callback.description, callback.remark, callback.user.getSubAccountId() + "",
                callback.extra, callback.attach, callback.notify,
                callback.sign, callback.paymentDialog.payChannel, itemIdText, callback.paymentDialog.discountFlag, ""))
                .execute(new PayOrderCallback(this));
    }
}
