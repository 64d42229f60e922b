/*
 * Handles the server's reply to a sub-account creation request. If the code is 0, it shows a
 * success toast and hides the creator's tip view. It then sends a createSubAccount request for the
 * same user and admin token, whose reply goes to PayStarter. Any other code shows the server's
 * message instead.
 */
package com.cytatec.game.pay;

import android.view.View;

import com.gamesdk.util.ToastUtil;
import com.cytatec.game.bean.SubAccountBean;
import com.cytatec.game.net.ApiCallback;
import com.cytatec.game.net.ApiException;
import com.cytatec.game.net.PayApi;
import com.cytatec.game.net.RequestBuilder;

final class SubAccountCallback extends ApiCallback {

    final SubAccountCreator creator;

    SubAccountCallback(SubAccountCreator subAccountCreator) {
        this.creator = subAccountCreator;
    }

    @Override
    public final void onSuccess(Object obj) {
        SubAccountBean bean = (SubAccountBean) obj;
        // The code is parsed as a number, so a null or non-numeric code throws
        // NumberFormatException before any toast appears.
        if (Integer.parseInt(bean.getCode()) == 0) {
            ToastUtil.show("创建小号成功");
            this.creator.tipView.setVisibility(View.GONE);
            // PayStarter receives this callback, which gives it access to the creator's user and
            // views.
            RequestBuilder.getInstance().request(PayApi.createSubAccount(this.creator.userBean.getUserID(), this.creator.userBean.getAdminToken())).execute(new PayStarter(this));
            return;
        }
        ToastUtil.show(bean.getMsg());
    }

    private void handleSubAccountResult(SubAccountBean bean) {
        if (Integer.parseInt(bean.getCode()) == 0) {
            ToastUtil.show("创建小号成功");
            this.creator.tipView.setVisibility(View.GONE);
            RequestBuilder.getInstance().request(PayApi.createSubAccount(this.creator.userBean.getUserID(), this.creator.userBean.getAdminToken())).execute(new PayStarter(this));
            return;
        }
        ToastUtil.show(bean.getMsg());
    }

    @Override
    public final void onFailure(ApiException e, Throwable th) {
        // A failed request changes no tip view and shows no toast here; only the handling in
        // ApiCallback runs.
        super.onFailure(e, th);
    }
}
