package com.cytatec.game;

import com.cytatec.game.bean.ExternalBean;

/**
 * What GameUI reports back to the channel.
 */
public interface GameUIListener {

    /**
     * When called from GameUI, this runs on the main thread after the user is cached.
     */
    void loginSuccess(ExternalBean bean);

    void loginFail(String error);

    void paySuccess(int code);

    void logout();

    void setRoleInfoSuccess();
}
