/*
 * Adapts the platform's channel hooks to the GameSDK and GameUI classes. onInit initialises
 * GameSDK with the AppId and ServerKey params, then builds one GameUI whose listener turns login,
 * payment and logout results into the base class's success and failure callbacks, and reports init
 * success. onLogin, onUpRole, onPayment, onLogout and onFloating all call through the sdkInstance
 * field, so onInit must run before any of them. The channel registers itself as its own lifecycle
 * listener, and those lifecycle, permission, activity-result and configuration hooks only log.
 */
package com.weltania.android.platform;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.event.BRLifecycleListener;
import com.weltania.android.utils.BRJson;
import com.weltania.android.utils.BRUtils;
import com.cytatec.game.GameSDK;
import com.cytatec.game.GameUI;
import com.cytatec.game.GameUIListener;
import com.cytatec.game.bean.ExternalBean;

import java.util.Arrays;

import static com.weltania.android.utils.BRLogger.d;

/**
 * Channel adapter that forwards the platform's login, role, payment, logout and floating-window
 * calls to the GameSDK/GameUI pair and reports results back through the WeltaNiaChannel callbacks.
 */
public class JuYouChannel extends WeltaNiaChannel implements BRLifecycleListener {

    static final String TAG = "巨友";
    static final String FLAG = "brwhjy";

    /**
     * Created once in onInit and shared by every later SDK call; it is null until then, so the
     * login, role, payment, logout and floating methods depend on onInit having run first.
     */
    private GameUI sdkInstance;

    public JuYouChannel() {
        // Registers this object with the base class so that the lifecycle overrides at the bottom
        // of the class receive activity events.
        addOnLifecycleListener(this);
        d("WELTANIA.CHANNEL: %s", TAG);
    }

    @Override
    protected void setSdkCode(String flag, String sdkCode) {
        // Ignores both arguments and passes FLAG with the fixed code instead, so the base class
        // stores this channel's pair whatever the caller supplies.
        super.setSdkCode(FLAG, "brwhjy_sdk");
    }

    @Override
    public void onProtocol() {
        // No protocol screen is shown; the protocol step ends at once with acceptance (true).
        super.onProtocolEnd(true);
    }

    @Override
    public void onInit(WeltaNiaState s) {
        d("onInit...start...%s", activity);

        // AppId and ServerKey are read from the channel params with "" as the fallback argument.
        GameSDK.getInstance().initSDK(getContext(), getParams("AppId", ""), getParams("ServerKey", ""));

        // The callbacks use JuYouChannel.super, so they reach WeltaNiaChannel's implementations
        // directly rather than any override in this class.
        sdkInstance = new GameUI(activity, new GameUIListener() {

            @Override
            public void loginSuccess(ExternalBean bean) {
                d("%s", bean);
                // Only the bean's userID is forwarded as the login identity.
                JuYouChannel.super.onLoginSuccess(bean.userID);
            }

            @Override
            public void loginFail(String error) {
                d("%s", error);
                JuYouChannel.super.onLoginFailure(error);
            }

            @Override
            public void paySuccess(int code) {
                d("%s", code);
                // Despite the callback's name, the code decides the outcome: only 1 counts as
                // paid, and any other value, e.g. 0 or -1, is passed on as the failure code.
                if (code == 1) {
                    JuYouChannel.super.onPaymentSuccess();
                } else {
                    JuYouChannel.super.onPaymentFailure(code);
                }
            }

            @Override
            public void logout() {
                d("");
                JuYouChannel.super.onLogoutSuccess();
            }

            @Override
            public void setRoleInfoSuccess() {
                d("");
            }
        });

        // Init success is reported as soon as GameUI is constructed; no SDK result is awaited.
        super.onInitSuccess();
        d("onInit....end....");
    }

    @Override
    public void onLogin(boolean auto) {
        d("onLogin...start...%s", String.valueOf(auto));
        // The auto flag is only logged; this call opens the SDK's login UI whether or not auto is
        // set.
        sdkInstance.showLogin();
        d("onLogin....end....");
    }

    @Override
    public void onUpRole(WeltaNiaState s, WeltaNiaRole r) {
        d("onUpRole...start...%s", BRJson.toJson(r));

        // Each role field goes through fmtNull before it reaches setRoleInfo.
        String serverId = fmtNull(r.getServerId());
        String serverName = fmtNull(r.getServerName());
        String roleName = fmtNull(r.getRoleName());
        String roleLevel = fmtNull(r.getRoleLevel());

        sdkInstance.setRoleInfo(
                serverId,
                serverName,
                roleName,
                roleLevel
        );

        // Success is reported right after setRoleInfo returns; the listener's setRoleInfoSuccess
        // only logs and plays no part.
        super.onUpRoleSuccess();
        d("onUpRole....end....");
    }

    @Override
    public void onPayment(WeltaNiaPay p) {
        d("onPayment...start...%s", BRJson.toJson(p));

        String money = p.getProductPrice();
        String serverId = fmtNull(p.getServerId());
        String itemId = fmtNull(p.getProductId());
        String itemName = fmtNull(p.getProductName());
        String itemDesc = fmtNull(p.getProductDesc());
        int itemNum = BRUtils.fmtInt(p.getProductCount());
        String roleName = fmtNull(p.getRoleName());
        String roleLevel = fmtNull(p.getRoleLevel());
        // The platform order number is passed in showPay's ext position.
        String ext = p.getOrderNum();

        // The product price fills two argument positions, with the literal "1" between them; the
        // payment outcome arrives later through paySuccess in the listener.
        sdkInstance.showPay(
                money,
                serverId,
                itemId,
                itemName,
                itemDesc,
                "1",
                money,
                roleName,
                roleLevel,
                ext,
                getParams("PayNotify", "")
        );
        d(
                "%s %s %s %s %s %s %s %s %s %s",
                money,
                serverId,
                itemId,
                itemName,
                itemDesc,
                itemNum,
                roleName,
                roleLevel,
                ext,
                getParams("PayNotify", "")
        );
        d("onPayment....end....");
    }

    @Override
    public void onLogout(WeltaNiaState s) {
        d("onLogout...start...");
        // Only asks the SDK to log out; onLogoutSuccess is reported when the listener's logout
        // callback fires.
        sdkInstance.logout();
        d("onLogout....end....");
    }

    @Override
    public void onExit() {
        d("onExit...start...");
        // Exit handling is left to the base class; GameUI is not told.
        super.onExit();
        d("onExit....end....");
    }

    @Override
    public void onFloating(boolean open) {
        d("onFloating...start...%s", String.valueOf(open));
        // The float view is neither shown nor hidden when there is no activity.
        if (BRUtils.isNotEmpty(activity)) {
            if (open) {
                sdkInstance.showFloatView();
            } else {
                sdkInstance.hideFloatView();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        d("onActivityCreated...start...%s...%s", activity, savedInstanceState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        d("onActivityStarted...start...%s", activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        d("onActivityResumed...start...%s", activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        d("onActivityPaused...start...%s", activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        d("onActivityStopped...start...%s", activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        d("onActivitySaveInstanceState...start...%s...%s", activity, outState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        d("onActivityDestroyed...start...%s", activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        d("onRequestPermissionsResult...start...%d...%s...%s", requestCode, Arrays.toString(permissions), Arrays.toString(grantResults));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        d("onActivityResult...start...%d...%d...%s", requestCode, resultCode, data);
    }

    @Override
    public void onConfiguration(Configuration newConfig) {
        d("onConfiguration...start...%s", newConfig);
    }
}
