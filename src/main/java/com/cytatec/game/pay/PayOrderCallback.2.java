package com.cytatec.game.pay;

import android.widget.ImageView;

import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PayOrder;
import com.cytatec.game.net.ApiCallback;
import com.cytatec.game.net.ApiException;

import java.util.Timer;

/**
 * Handles the create-order reply: it shows the order string as a QR code and starts polling that
 * order's status.
 */
final class PayOrderCallback extends ApiCallback {
    final PaymentDialog paymentDialog;
    final ImageView qrImage;

    PayOrderCallback(PaymentDialog paymentDialog, ImageView imageView) {
        this.paymentDialog = paymentDialog;
        this.qrImage = imageView;
    }

    @Override
    public final void onSuccess(Object httpResult) {
        HttpResult httpResult2 = (HttpResult) httpResult;
        // For a non-zero code no QR code is shown and no timer starts.
        if (httpResult2.getCode() == 0) {
            this.qrImage.setImageBitmap(PaymentDialog.createQrCode(((PayOrder) httpResult2.getResult()).getOrderStr()));
            // orderId must be set before the timer starts, because PayPollTask skips its query
            // while orderId is empty.
            this.paymentDialog.orderId = ((PayOrder) httpResult2.getResult()).getOrderId();
            // poll the order status every two seconds
            this.paymentDialog.timer = new Timer();
            this.paymentDialog.pollTask = new PayPollTask(this.paymentDialog);
            // The first run comes 2 ms after scheduling and then every 2000 ms, so the first check
            // happens almost at once.
            this.paymentDialog.timer.schedule(this.paymentDialog.pollTask, 2, 2000);
        }
    }

    private void handlePayOrder(HttpResult<PayOrder> httpResult) {
        if (httpResult.getCode() == 0) {
            this.qrImage.setImageBitmap(PaymentDialog.createQrCode(httpResult.getResult().getOrderStr()));
            this.paymentDialog.orderId = httpResult.getResult().getOrderId();
            this.paymentDialog.timer = new Timer();
            this.paymentDialog.pollTask = new PayPollTask(this.paymentDialog);
            this.paymentDialog.timer.schedule(this.paymentDialog.pollTask, 2, 2000);
        }
    }

    @Override
    public final void onFailure(ApiException e, Throwable th) {
        super.onFailure(e, th);
    }
}
