package com.shop.game.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytatec.game.pay.CodeCountDownTimer;
import com.cytatec.game.pay.ResourceUtil;

/**
 * Binds the user's real name and ID number. The verify code goes to the user's phone.
 */
public class BindIdCardView extends GameBaseView {

    public interface Listener {
        void onSubmitClick();

        void submitIdCard(String realName, String idNumber, String verifyCode, String verifyCodeKey);

        void onCancelClick();
    }

    Listener listener;
    private EditText first;
    private EditText second;
    private EditText code;
    private String codeKey;
    private CodeCountDownTimer timer;

    BindIdCardView(Context context) {
        super(context);
    }

    @Override
    void initViews() {
        first = (EditText) findView(ResourceUtil.getResourceId("id", "game_id_real_name"));
        second = (EditText) findView(ResourceUtil.getResourceId("id", "game_id_number"));
        code = (EditText) findView(ResourceUtil.getResourceId("id", "game_id_code"));
        View getCode = findView(ResourceUtil.getResourceId("id", "game_id_get_code"));
        timer = new CodeCountDownTimer((TextView) getCode);
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                codeKey = sendCode(timer);
            }
        });
        findView(ResourceUtil.getResourceId("id", "game_id_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.submitIdCard(first.getText().toString().trim(), second.getText().toString().trim(),
                        code.getText().toString().trim(), codeKey == null ? "" : codeKey);
            }
        });
        findView(ResourceUtil.getResourceId("id", "game_id_done")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSubmitClick();
            }
        });
        findView(ResourceUtil.getResourceId("id", "game_id_cancel")).setOnClickListener(new View.OnClickListener() {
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
        return "game_bind_id_card";
    }
}
