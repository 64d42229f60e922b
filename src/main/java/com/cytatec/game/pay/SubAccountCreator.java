/*
 * Tap handler of the no-sub-account tip. It asks the server to create a sub-account from the
 * user's id and admin token. The answer goes to a SubAccountCallback, which PayStarter later uses
 * to reach this creator's PaymentDialog.
 */
package com.cytatec.game.pay;

import android.view.View;

import com.cytatec.game.bean.UserBean;
import com.cytatec.game.net.PayApi;
import com.cytatec.game.net.RequestBuilder;

/**
 * The create button of the no-sub-account tip: it asks the server for the user's sub-account.
 */
final class SubAccountCreator implements View.OnClickListener {
    final PaymentDialog paymentDialog;
    final View tipView;
    final UserBean userBean;

    SubAccountCreator(PaymentDialog paymentDialog, View tipView, UserBean userBean) {
        this.paymentDialog = paymentDialog;
        this.tipView = tipView;
        this.userBean = userBean;
    }

    @Override
    public void onClick(View v) {
        // Each tap sends a new request.
        RequestBuilder.getInstance().request(PayApi.createSubAccount(userBean.getUserID(), userBean.getAdminToken())).execute(new SubAccountCallback(this));
    }
}
