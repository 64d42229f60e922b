package com.cytatec.game.net;

import com.cytatec.game.pay.Logger;
import com.gamesdk.util.ToastUtil;

/**
 * Receives a request's parsed reply on the main thread: onSuccess hands it to onResult, and a
 * request without a usable reply goes to onFailure.
 */
public abstract class ApiCallback<T> {

    @SuppressWarnings("unchecked")
    public void onSuccess(Object result) {
        // Unchecked cast. If T does not match the type the reply was parsed as, a
        // ClassCastException is thrown where onResult uses the value.
        onResult((T) result);
    }

    /**
     * Does nothing by default, so a subclass that does not override it drops successful replies.
     */
    public void onResult(T result) {
    }

    /**
     * An override that still wants the log and the toast must call super.
     */
    public void onFailure(ApiException e, Throwable t) {
        Logger.log(e.getMessage());
        ToastUtil.show(e.getMessage());
    }
}
