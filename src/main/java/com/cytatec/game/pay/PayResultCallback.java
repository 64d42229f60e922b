package com.cytatec.game.pay;

import com.cytatec.game.bean.SimpleBean;
import com.cytatec.game.net.ApiCallback;

/**
 * Handles one order-status poll reply; only a success ends the polling.
 */
final class PayResultCallback extends ApiCallback {
    final PaymentDialog paymentDialog;

    PayResultCallback(PaymentDialog paymentDialog) {
        this.paymentDialog = paymentDialog;
    }

    @Override
    public final void onSuccess(Object obj) {
        SimpleBean simpleBean = (SimpleBean) obj;
        // Any code other than "0" does nothing, so the timer keeps polling until payment succeeds
        // or the user cancels. A reply that comes after success or cancel cleared dialog is
        // ignored, so a success is reported once.
        if (PayChannels.isSame("0", simpleBean.getCode()) && this.paymentDialog.dialog != null) {
            this.paymentDialog.listener.paySuccess(1);
            this.paymentDialog.dialog.dismiss();
            // Clearing dialog and orderId makes any poll run already queued skip its request.
            this.paymentDialog.dialog = null;
            this.paymentDialog.orderId = null;
            if (this.paymentDialog.timer != null) {
                this.paymentDialog.timer.cancel();
            }
        }
    }

    private void handlePayResult(SimpleBean simpleBean) {
        if (PayChannels.isSame("0", simpleBean.getCode()) && this.paymentDialog.dialog != null) {
            this.paymentDialog.listener.paySuccess(1);
            this.paymentDialog.dialog.dismiss();
            this.paymentDialog.dialog = null;
            this.paymentDialog.orderId = null;
            if (this.paymentDialog.timer != null) {
                this.paymentDialog.timer.cancel();
            }
        }
    }
}
