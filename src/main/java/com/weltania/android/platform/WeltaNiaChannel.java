/*
 * Base for a platform channel. attach stores the game's activity, parameters and result listener,
 * and registers the lifecycle listeners gathered so far. The game then calls the abstract on*
 * steps, which subclasses implement, and subclasses announce outcomes through the protected
 * helpers. Every result goes through report to the single listener, and the three callbacks the
 * game's activity forwards are passed on to every added lifecycle listener.
 */
package com.weltania.android.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.weltania.android.bean.WeltaNiaPay;
import com.weltania.android.bean.WeltaNiaRole;
import com.weltania.android.bean.WeltaNiaState;
import com.weltania.android.event.BRLifecycleListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The platform's base for a channel: the game attaches its activity, its parameters and its result
 * listener, calls the on* steps, and hears every result through the listener.
 */
public abstract class WeltaNiaChannel {

    /** Receives each result as its report name and values, e.g. ("onLoginSuccess", userId, flag, sdkCode). */
    public interface Listener {
        void onResult(String event, Object... values);
    }

    protected Activity activity;
    private final Map<String, String> params = new HashMap<>();
    private final List<BRLifecycleListener> lifecycleListeners = new ArrayList<>();
    private Listener listener;
    private String flag = "";
    private String sdkCode = "";

    /**
     * Parameters are merged into the existing map, so calling attach again keeps earlier keys and
     * registers every lifecycle listener with the application a second time.
     */
    public void attach(Activity activity, Map<String, String> params, Listener listener) {
        this.activity = activity;
        this.params.putAll(params);
        this.listener = listener;
        // Flag and SdkCode default to empty text when absent, and are later sent with every login
        // success.
        setSdkCode(getParams("Flag", ""), getParams("SdkCode", ""));
        // Only listeners added before this point are registered for the application's activity
        // callbacks; a listener added later still gets the three forwarded callbacks.
        for (BRLifecycleListener l : lifecycleListeners) {
            activity.getApplication().registerActivityLifecycleCallbacks(l);
        }
    }

    protected void addOnLifecycleListener(BRLifecycleListener l) {
        lifecycleListeners.add(l);
    }

    public void dispatchRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (BRLifecycleListener l : lifecycleListeners) {
            l.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (BRLifecycleListener l : lifecycleListeners) {
            l.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void dispatchConfiguration(Configuration newConfig) {
        for (BRLifecycleListener l : lifecycleListeners) {
            l.onConfiguration(newConfig);
        }
    }

    protected void setSdkCode(String flag, String sdkCode) {
        this.flag = flag;
        this.sdkCode = sdkCode;
    }

    protected String getParams(String key, String defaultValue) {
        String value = params.get(key);
        return value == null ? defaultValue : value;
    }

    /**
     * Needs attach to have run, since activity is null before it.
     */
    protected Context getContext() {
        return activity.getApplicationContext();
    }

    /**
     * Maps null to empty text and returns any other value unchanged.
     */
    protected static String fmtNull(String s) {
        return s == null ? "" : s;
    }

    public abstract void onProtocol();

    public abstract void onInit(WeltaNiaState s);

    public abstract void onLogin(boolean auto);

    public abstract void onUpRole(WeltaNiaState s, WeltaNiaRole r);

    public abstract void onPayment(WeltaNiaPay p);

    public abstract void onLogout(WeltaNiaState s);

    public abstract void onFloating(boolean open);

    public void onExit() {
        report("onExit");
    }

    protected void onInitSuccess() {
        report("onInitSuccess");
    }

    protected void onProtocolEnd(boolean agreed) {
        report("onProtocolEnd", agreed);
    }

    protected void onLoginSuccess(String userId) {
        // The flag and code set in attach follow the user id, so the listener receives three
        // values.
        report("onLoginSuccess", userId, flag, sdkCode);
    }

    protected void onLoginFailure(String msg) {
        report("onLoginFailure", msg);
    }

    protected void onUpRoleSuccess() {
        report("onUpRoleSuccess");
    }

    protected void onPaymentSuccess() {
        report("onPaymentSuccess");
    }

    protected void onPaymentFailure(int code) {
        report("onPaymentFailure", code);
    }

    protected void onLogoutSuccess() {
        report("onLogoutSuccess");
    }

    private void report(String event, Object... values) {
        // Results raised before attach sets a listener are dropped, not queued.
        if (listener != null) {
            listener.onResult(event, values);
        }
    }
}
