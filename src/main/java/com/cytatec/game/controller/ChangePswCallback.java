package com.cytatec.game.controller;

import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.net.ApiCallback;
import com.gamesdk.util.ToastUtil;

/**
 * The reply to a password change: the server's message is shown.
 */
public class ChangePswCallback extends ApiCallback<HttpResult<Object>> {
    final ViewController controller;

    public ChangePswCallback(ViewController controller) {
        this.controller = controller;
    }

    @Override
    public void onResult(HttpResult<Object> result) {
        // Shown for success and failure alike. Nothing is cached and no page changes.
        ToastUtil.show(result.getMsg());
    }
}
