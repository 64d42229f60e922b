package com.cytatec.game.controller;

import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.net.ApiCallback;
import com.shop.game.view.PromotionListView;
import com.gamesdk.util.ToastUtil;

/**
 * The reply to a coupon use: the server's message is shown, and on success the coupon list is
 * shown again.
 */
public class CouponCallback extends ApiCallback<HttpResult<Object>> {
    final ViewController controller;
    final PromotionListView view;
    final String couponId;

    public CouponCallback(ViewController controller, PromotionListView view, String couponId) {
        this.controller = controller;
        this.view = view;
        this.couponId = couponId;
    }

    @Override
    public void onResult(HttpResult<Object> result) {
        if (result.getCode() == 0) {
            // Only code 0 shows the list again. Any other code only shows the message.
            controller.showView(view);
        }
        // The toast comes after any page switch.
        ToastUtil.show(result.getMsg());
    }
}
