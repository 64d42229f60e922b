/*
 * Hands out one shared PayApi for its instance endpoints.
 */
package com.cytatec.game.net;

public final class PayApiFactory {
    private static final PayApi API = new PayApi();

    public static PayApi get() {
        return API;
    }
}
