package com.cytatec.game.controller;

import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.net.ApiCallback;
import com.shop.game.view.GiftView;
import com.gamesdk.util.ToastUtil;

/**
 * The reply to a gift claim: the server's message (with the gift code) is shown, and on success
 * the gift list is shown again.
 */
public class GiftCallback extends ApiCallback<HttpResult<Object>> {
    final ViewController controller;
    final GiftView view;
    final int giftId;

    public GiftCallback(ViewController controller, GiftView view, int giftId) {
        this.controller = controller;
        this.view = view;
        this.giftId = giftId;
    }

    @Override
    public void onResult(HttpResult<Object> result) {
        if (result.getCode() == 0) {
            // Only code 0 shows the gift list again. Any other code only shows the message.
            controller.showView(view);
        }
        // The toast comes after any page switch.
        ToastUtil.show(result.getMsg());
    }
}
