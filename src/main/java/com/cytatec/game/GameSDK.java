/*
 * One process-wide holder of the app id and server key. initSDK stores both along with the
 * context, and RequestBuilder reads them to sign each request; before that call both are empty
 * strings.
 */
package com.cytatec.game;

import android.content.Context;

import com.weltania.android.core.AppContextProvider;

/**
 * Keeps the game's app id and server key, which sign every request.
 */
public final class GameSDK {
    private static final GameSDK INSTANCE = new GameSDK();
    private String appId = "";
    private String serverKey = "";

    public static GameSDK getInstance() {
        return INSTANCE;
    }

    public void initSDK(Context context, String appId, String serverKey) {
        AppContextProvider.setContext(context);
        this.appId = appId;
        this.serverKey = serverKey;
    }

    public String getAppId() {
        return appId;
    }

    public String getServerKey() {
        return serverKey;
    }
}
