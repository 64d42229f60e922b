/*
 * Shows the SDK's screens on the given activity and reports outcomes to GameUIListener. The
 * constructor registers the activity with ActivityContextProvider. Login posts the account and
 * password; on code 0 it saves the user and credentials in UserCache and marks the cache
 * authenticated. setRoleInfo later reads the user id back from that cache. Payment goes to
 * PaymentDialog, logout clears the cache, and the floating ball is toggled through the
 * BRUIFloating instance.
 */
package com.cytatec.game;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.cytatec.game.bean.ExternalBean;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.net.ApiCallback;
import com.cytatec.game.net.ApiException;
import com.cytatec.game.net.PayApi;
import com.cytatec.game.net.RequestBuilder;
import com.cytatec.game.pay.PaymentDialog;
import com.cytatec.game.pay.ResourceUtil;
import com.cytatec.game.pay.UserCache;
import com.gamesdk.util.ToastUtil;
import com.weltania.android.core.ActivityContextProvider;
import com.weltania.android.ui.BRUIFloating;

/**
 * The SDK's screens on the game's activity: login, role upload, payment, logout and the floating
 * ball. Results go to the listener.
 */
public class GameUI {
    private final Activity activity;
    private final GameUIListener listener;

    public GameUI(Activity activity, GameUIListener listener) {
        this.activity = activity;
        this.listener = listener;
        ActivityContextProvider.setContext(activity);
    }

    public void showLogin() {
        final Dialog dialog = new Dialog(activity, ResourceUtil.getResourceId("style", "CommDialog"));
        dialog.setContentView(ResourceUtil.getResourceId("layout", "game_dialog_login"));
        final EditText account = dialog.findViewById(ResourceUtil.getResourceId("id", "game_login_account"));
        final EditText password = dialog.findViewById(ResourceUtil.getResourceId("id", "game_login_password"));
        dialog.findViewById(ResourceUtil.getResourceId("id", "game_login_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the account is trimmed; the password is sent exactly as typed and is cached
                // the same way.
                final String name = account.getText().toString().trim();
                final String psw = password.getText().toString();
                RequestBuilder.getInstance().request(PayApi.login(name, psw)).execute(new ApiCallback<HttpResult<UserBean>>() {
                    @Override
                    public void onResult(HttpResult<UserBean> result) {
                        // A nonzero code is a refusal from the server: the message is shown,
                        // loginFail is called, and the dialog stays open for another try.
                        if (result.getCode() != 0) {
                            ToastUtil.show(result.getMsg());
                            listener.loginFail(result.getMsg());
                            return;
                        }
                        // The cache is filled before the dialog closes and before loginSuccess, so
                        // the listener already finds the user in UserCache.
                        UserCache.instance.saveUserBean(result.getResult());
                        UserCache.instance.saveCredentials(name, psw);
                        UserCache.instance.authenticated = true;
                        dialog.dismiss();
                        listener.loginSuccess(new ExternalBean(result.getResult().getUserID()));
                    }

                    @Override
                    public void onFailure(ApiException e, Throwable t) {
                        // The base method logs the message and shows it as a toast; loginFail then
                        // receives the same message.
                        super.onFailure(e, t);
                        listener.loginFail(e.getMessage());
                    }
                });
            }
        });
        dialog.show();
    }

    public void setRoleInfo(String serverId, String serverName, String roleName, String roleLevel) {
        String userId = UserCache.instance.getUserBean().getUserID();
        RequestBuilder.getInstance().request(PayApi.setRole(userId, serverId, serverName, roleName, roleLevel)).execute(new ApiCallback<HttpResult<Object>>() {
            @Override
            public void onResult(HttpResult<Object> result) {
                // Only code 0 reaches the listener; any other code just shows a toast, and a
                // request with no usable reply falls to ApiCallback's default handling.
                if (result.getCode() == 0) {
                    listener.setRoleInfoSuccess();
                } else {
                    ToastUtil.show(result.getMsg());
                }
            }
        });
    }

    /** money and price are in cents. */
    public void showPay(String money, String serverId, String itemId, String itemName, String itemDesc, String count,
                        String price, String roleName, String roleLevel, String ext, String notifyUrl) {
        // A new PaymentDialog is made for each payment, reporting to the same listener.
        new PaymentDialog(activity, listener).pay(money, serverId, itemId, itemName, itemDesc, count, price, roleName, roleLevel, ext, notifyUrl);
    }

    public void logout() {
        // The cache is cleared before the listener hears of the logout.
        UserCache.instance.clear();
        listener.logout();
    }

    public void showFloatView() {
        BRUIFloating.getInstance().setShown(true);
    }

    public void hideFloatView() {
        BRUIFloating.getInstance().setShown(false);
    }
}
