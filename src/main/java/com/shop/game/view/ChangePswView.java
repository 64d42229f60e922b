/*
 * Fills in CodeFormView's form for a password change. The two fields are old and new password.
 * Submit, done and cancel go to the Listener.
 */
package com.shop.game.view;

import android.content.Context;

/**
 * Changes the user's password; the old one is asked for.
 */
public class ChangePswView extends CodeFormView {

    public interface Listener {
        void onSubmitClick();

        void submitChangePsw(String passWord, String newPassWord, String verifyCode, String verifyCodeKey);

        void onCancelClick();
    }

    /**
     * Must be set before any button is tapped; the overrides call it without a null check.
     */
    Listener listener;

    ChangePswView(Context context) {
        super(context);
    }

    @Override
    String[] ids() {
        // With the "game_psw" prefix, the form looks up game_psw_code, game_psw_get_code,
        // game_psw_submit, game_psw_done and game_psw_cancel.
        return new String[]{"game_psw_old", "game_psw_new", "game_psw"};
    }

    @Override
    void submit(String first, String second, String verifyCode, String verifyCodeKey) {
        listener.submitChangePsw(first, second, verifyCode, verifyCodeKey);
    }

    @Override
    void done() {
        listener.onSubmitClick();
    }

    @Override
    void cancel() {
        listener.onCancelClick();
    }

    @Override
    String getLayoutName() {
        return "game_change_psw";
    }
}
