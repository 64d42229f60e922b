/*
 * Runs as a TimerTask to ask the server whether the current order has been paid. The result goes
 * to PayResultCallback, which reports success and stops the timer.
 */
package com.cytatec.game.pay;

import android.text.TextUtils;

import com.cytatec.game.net.PayApi;
import com.cytatec.game.net.RequestBuilder;

import java.util.TimerTask;

final class PayPollTask extends TimerTask {

    final PaymentDialog paymentDialog;

    PayPollTask(PaymentDialog paymentDialog) {
        this.paymentDialog = paymentDialog;
    }

    @Override
    public final void run() {
        // Both checks fail once cancel or success has cleared orderId and dialog, so a tick that
        // still fires then sends no request.
        if (!TextUtils.isEmpty(this.paymentDialog.orderId) && this.paymentDialog.dialog != null) {
            RequestBuilder.getInstance().query(PayApi.queryOrder(this.paymentDialog.orderId, UserCache.instance.getUserBean().getUserID(), "pay")).execute(new PayResultCallback(this.paymentDialog));
        }
    }
}
