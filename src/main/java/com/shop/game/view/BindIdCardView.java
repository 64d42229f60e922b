/*
 * Fills in CodeFormView's form for binding an ID. The two fields are real name and ID number.
 * Submit, done and cancel go to the Listener.
 */
package com.shop.game.view;

import android.content.Context;

/**
 * Binds the user's real name and ID number.
 */
public class BindIdCardView extends CodeFormView {

    public interface Listener {
        void onSubmitClick();

        void submitIdCard(String realName, String idNumber, String verifyCode, String verifyCodeKey);

        void onCancelClick();
    }

    /**
     * Must be set before any button is tapped; the overrides call it without a null check.
     */
    Listener listener;

    BindIdCardView(Context context) {
        super(context);
    }

    @Override
    String[] ids() {
        // With the "game_id" prefix, the form looks up game_id_code, game_id_get_code,
        // game_id_submit, game_id_done and game_id_cancel.
        return new String[]{"game_id_real_name", "game_id_number", "game_id"};
    }

    @Override
    void submit(String first, String second, String verifyCode, String verifyCodeKey) {
        listener.submitIdCard(first, second, verifyCode, verifyCodeKey);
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
        return "game_bind_id_card";
    }
}
