/*
 * Handles the replies to two kinds of order request. PayOrderCallback serves the pay button. It
 * re-enables the button on every reply, and on result code 0 it closes the pay dialog and
 * continues by channel. QrOrderCallback draws the returned order string as a QR bitmap and starts
 * a Timer that runs PayPollTask. Both share state through PaymentDialog fields such as orderId,
 * timer and pollTask.
 */
package com.cytatec.game.pay;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cytatec.game.net.ApiCallback;
import com.cytatec.game.net.ApiException;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PayOrder;

import java.util.Timer;

final class PayOrderCallback
        extends ApiCallback {
    /**
     * The click listener whose button, dialog and PayDialogCallback order fields this reply acts
     * on.
     */
    final PayButtonClickListener listener;

    PayOrderCallback(PayButtonClickListener clickListener) {
        listener = clickListener;
    }

    // Channel "1" opens the order URL externally, "99" and "66" pay from balance,
    // any other channel loads the order page in a hidden WebView.
    @Override
    @SuppressWarnings("unchecked")
    public final void onSuccess(Object response) {
        HttpResult result = (HttpResult) response;
        // Re-enabled before the code is checked, so a rejected order also lets the user try again.
        listener.button.setClickable(true);
        if (result.getCode() == 0) {
            listener.dialog.dismiss();
            PayOrder order = (PayOrder) result.getResult();
            // The order id is recorded before the external activity starts, so it is kept even
            // when no app can open the URL.
            if (PayChannels.isSame("1", listener.callback.paymentDialog.payChannel)) {
                listener.callback.paymentDialog.recordOrder(order.getOrderId());
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(order.getOrderStr()));
                    listener.callback.paymentDialog.context.startActivity(intent);
                    // paying marks that payment goes on outside the app; the catch below resets it
                    // and shows the error together with the created order id.
                    PaymentDialog.paying = true;
                    return;
                } catch (Exception e) {
                    listener.callback.paymentDialog.showPayError(listener.callback.dialog, listener.callback.title, listener.callback.content, listener.callback.amount, listener.callback.subject, listener.callback.description, listener.callback.remark, listener.callback.extra, listener.callback.attach, listener.callback.notify, listener.callback.sign, listener.callback.coupon, order.getOrderId());
                    PaymentDialog.paying = false;
                    return;
                }

            }
            if (PayChannels.isSame("99", listener.callback.paymentDialog.payChannel)) {
                // orderId must be set before payWithChannel, which is given only the channel name.
                listener.callback.paymentDialog.orderId = order.getOrderId();
                listener.callback.paymentDialog.payWithChannel("db");
                return;
            }
            if (PayChannels.isSame("66", listener.callback.paymentDialog.payChannel)) {
                listener.callback.paymentDialog.orderId = order.getOrderId();
                listener.callback.paymentDialog.payWithChannel("ptb");
                return;
            } else {
                FrameLayout layout = LayoutUtil.getLayout(listener.callback.paymentDialog.context);
                // The WebView uses the application context, stays hidden, and is attached to
                // LayoutUtil's layout. The order string is loaded as HTML with JavaScript on, and
                // OrderWebViewClient receives the order id.
                WebView webView = new WebView(listener.callback.paymentDialog.context.getApplicationContext());
                webView.setVisibility(View.GONE);
                layout.addView(webView);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(listener.callback.paymentDialog.new OrderWebViewClient(order.getOrderId()));
                webView.loadDataWithBaseURL(null, order.getOrderStr(), "text/html", "utf-8", null);
                return;
            }
        }
        // A nonzero code only logs the server message; the pay dialog stays open.
        Logger.log("" + result.getMsg());
    }

    /**
     * Runs the same branching as onSuccess on a typed result, with if/else in place of early
     * returns.
     */
    private void handlePayResult(HttpResult<PayOrder> result) {
        listener.button.setClickable(true);
        if (result.getCode() == 0) {
            listener.dialog.dismiss();
            PayOrder order = result.getResult();
            if (PayChannels.isSame("1", listener.callback.paymentDialog.payChannel)) {
                listener.callback.paymentDialog.recordOrder(order.getOrderId());
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(order.getOrderStr()));
                    listener.callback.paymentDialog.context.startActivity(intent);
                    PaymentDialog.paying = true;
                } catch (Exception e) {
                    listener.callback.paymentDialog.showPayError(listener.callback.dialog, listener.callback.title, listener.callback.content, listener.callback.amount, listener.callback.subject, listener.callback.description, listener.callback.remark, listener.callback.extra, listener.callback.attach, listener.callback.notify, listener.callback.sign, listener.callback.coupon, order.getOrderId());
                    PaymentDialog.paying = false;
                }

            } else if (PayChannels.isSame("99", listener.callback.paymentDialog.payChannel)) {
                listener.callback.paymentDialog.orderId = order.getOrderId();
                listener.callback.paymentDialog.payWithChannel("db");
            } else if (PayChannels.isSame("66", listener.callback.paymentDialog.payChannel)) {
                listener.callback.paymentDialog.orderId = order.getOrderId();
                listener.callback.paymentDialog.payWithChannel("ptb");
            } else {
                FrameLayout layout = LayoutUtil.getLayout(listener.callback.paymentDialog.context);
                WebView webView = new WebView(listener.callback.paymentDialog.context.getApplicationContext());
                webView.setVisibility(View.GONE);
                layout.addView(webView);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(listener.callback.paymentDialog.new OrderWebViewClient(order.getOrderId()));
                webView.loadDataWithBaseURL(null, order.getOrderStr(), "text/html", "utf-8", null);
            }
        } else {
            Logger.log("" + result.getMsg());
        }
    }

    @Override
    public final void onFailure(ApiException error, Throwable throwable) {
        // Base failure handling runs first; re-enabling the button afterwards keeps a failed
        // request from leaving it dead.
        super.onFailure(error, throwable);
        listener.button.setClickable(true);
    }

}

/**
 * Reply to a QR-code order request; the order string becomes the image in qrImage, and polling of
 * the order status begins.
 */
final class QrOrderCallback extends ApiCallback {
    final PaymentDialog paymentDialog;
    final ImageView qrImage;

    QrOrderCallback(PaymentDialog paymentDialog, ImageView imageView) {
        this.paymentDialog = paymentDialog;
        this.qrImage = imageView;
    }

    @Override
    public final void onSuccess(Object response) {
        HttpResult result = (HttpResult) response;
        // A nonzero code does nothing here: no image, no polling, no log.
        if (result.getCode() == 0) {
            this.qrImage.setImageBitmap(PaymentDialog.createQrCode(((PayOrder) result.getResult()).getOrderStr()));
            this.paymentDialog.orderId = ((PayOrder) result.getResult()).getOrderId();
            // poll the order status every two seconds
            this.paymentDialog.timer = new Timer();
            this.paymentDialog.pollTask = new PayPollTask(this.paymentDialog);
            // The first run comes after 2 milliseconds, then one every 2000 ms; timer and pollTask
            // are overwritten on each successful reply.
            this.paymentDialog.timer.schedule(this.paymentDialog.pollTask, 2, 2000);
        }
    }

    /**
     * Does the same steps as onSuccess on a typed HttpResult.
     */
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
        // Only the base failure handling runs; the image stays as it is and no polling starts.
        super.onFailure(e, th);
    }
}
