package com.shop.game.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytatec.game.pay.CodeCountDownTimer;
import com.cytatec.game.pay.ResourceUtil;

/**
 * Changes the user's password; the old one is asked for. The verify code goes to the user's phone.
 */
public class ChangePswView extends GameBaseView {

    public interface Listener {
        void onSubmitClick();

        void submitChangePsw(String passWord, String newPassWord, String verifyCode, String verifyCodeKey);

        void onCancelClick();
    }

    Listener listener;
    private EditText first;
    private EditText second;
    private EditText code;
    private String codeKey;
    private CodeCountDownTimer timer;

    ChangePswView(Context context) {
        super(context);
    }

    @Override
    void initViews() {
        first = (EditText) findView(ResourceUtil.getResourceId("id", "game_psw_old"));
        second = (EditText) findView(ResourceUtil.getResourceId("id", "game_psw_new"));
        code = (EditText) findView(ResourceUtil.getResourceId("id", "game_psw_code"));
        View getCode = findView(ResourceUtil.getResourceId("id", "game_psw_get_code"));
        timer = new CodeCountDownTimer((TextView) getCode);
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeKey = sendCode(timer);
            }
        });
        findView(ResourceUtil.getResourceId("id", "game_psw_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.submitChangePsw(first.getText().toString().trim(), second.getText().toString().trim(),
                        code.getText().toString().trim(), codeKey == null ? "" : codeKey);
            }
        });
        findView(ResourceUtil.getResourceId("id", "game_psw_done")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSubmitClick();
            }
        });
        findView(ResourceUtil.getResourceId("id", "game_psw_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelClick();
            }
        });
    }

    @Override
    void loadData() {
        timer.onFinish();
        first.setText("");
        second.setText("");
        code.setText("");
    }

    @Override
    String getMoneyType() {
        return "game_change_psw";
    }
}
