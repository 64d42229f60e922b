package com.cytatec.game.controller;

import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.net.ApiCallback;
import com.cytatec.game.pay.UserCache;
import com.shop.game.view.ParentView;
import com.gamesdk.util.ToastUtil;

/**
 * The reply to an ID card binding: on success the real name and ID number are cached and the user
 * is marked certified; the server's message is shown either way.
 */
public class BindIdCardCallback extends ApiCallback<HttpResult<Object>> {
    final ViewController controller;
    final String realName;
    final String idNumber;
    final ParentView view;

    public BindIdCardCallback(ViewController controller, String realName, String idNumber, ParentView view) {
        this.controller = controller;
        this.realName = realName;
        this.idNumber = idNumber;
        this.view = view;
    }

    @Override
    public void onResult(HttpResult<Object> result) {
        // Only code 0 caches the name and marks the user certified. The message is shown for every
        // reply.
        if (result.getCode() == 0) {
            // Caches the name and number as sent, not as the server returns them.
            UserCache.instance.saveRealName(realName, idNumber);
            UserCache.instance.markCertified();
        }
        ToastUtil.show(result.getMsg());
    }
}
