package com.cytatec.game.bean;

/**
 * A created order; orderStr is what pays it (a URL, an HTML page or a QR payload).
 */
public class PayOrder {
    /**
     * Filled by Gson from the createOrder and createQrOrder replies.
     */
    private String orderId;
    private String orderStr;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStr() {
        return orderStr;
    }
}
