/*
 * Handles the server's answer to a sub-account request. Code 0 stores the new sub-account's id and
 * name on the cached user and resumes the payment through PaymentDialog.start; any other code
 * shows the server message and the payment goes no further.
 */
package com.cytatec.game.pay;

import com.cytatec.game.bean.SubAccountBean;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.net.ApiCallback;
import com.gamesdk.util.ToastUtil;

/**
 * Keeps the new sub-account on the cached user and goes on with the payment.
 */
final class PayStarter extends ApiCallback {
    final SubAccountCallback callback;

    PayStarter(SubAccountCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object obj) {
        SubAccountBean bean = (SubAccountBean) obj;
        // The code arrives as a string; a non-numeric value makes parseInt throw
        // NumberFormatException.
        if (Integer.parseInt(bean.getCode()) != 0) {
            ToastUtil.show(bean.getMsg());
            return;
        }
        UserBean user = UserCache.instance.getUserBean();
        user.setSubAccountId(bean.getResult().getId());
        user.setSubAccountName(bean.getResult().getName());
        // Saved before start(), because requestPayStyle reads the user from the cache again.
        UserCache.instance.saveUserBean(user);
        callback.creator.paymentDialog.start();
    }
}
