/*
 * Shared form behind binding an ID and changing a password. initViews finds the views and wires
 * the buttons. A get-code tap passes a 60-second countdown and the user's phone number to
 * startRequest. Submit hands the trimmed texts to the subclass. loadData then resets the countdown
 * and clears the fields. It uses timer and the fields, so initViews must have run first.
 */
package com.shop.game.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cytatec.game.pay.CodeCountDownTimer;
import com.cytatec.game.pay.ResourceUtil;
import com.cytatec.game.pay.UserCache;

/**
 * A page with two fields and a verify code that goes to the user's phone (the code's key), and
 * submit, done and cancel buttons. Its views are named by ids(): the two fields, then the prefix of the others.
 */
abstract class CodeFormView extends GameBaseView {
    private EditText first;
    private EditText second;
    private EditText code;
    /**
     * Set to the phone number on each get-code tap; until then it is null, which submit sends as
     * "".
     */
    private String codeKey;
    private CodeCountDownTimer timer;

    CodeFormView(Context context) {
        super(context);
    }

    /**
     * Must return three entries (first field, second field, prefix), and the same ones on every
     * call, because initViews calls it once per lookup.
     */
    abstract String[] ids();

    abstract void submit(String first, String second, String verifyCode, String verifyCodeKey);

    abstract void done();

    abstract void cancel();

    private View find(String id) {
        return findView(ResourceUtil.getResourceId("id", id));
    }

    @Override
    final void initViews() {
        String prefix = ids()[2];
        first = (EditText) find(ids()[0]);
        second = (EditText) find(ids()[1]);
        code = (EditText) find(prefix + "_code");
        View getCode = find(prefix + "_get_code");
        timer = new CodeCountDownTimer((TextView) getCode);
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is read at tap time, so a number changed after the form opened
                // is the one used.
                codeKey = UserCache.instance.getUserBean().getPhoneNum();
                startRequest(timer, codeKey, "0");
            }
        });
        find(prefix + "_submit").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three texts are trimmed and empty ones are passed on as ""; any checks are
                // left to the subclass's submit.
                submit(first.getText().toString().trim(), second.getText().toString().trim(),
                        code.getText().toString().trim(), codeKey == null ? "" : codeKey);
            }
        });
        find(prefix + "_done").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        find(prefix + "_cancel").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    @Override
    final void loadData() {
        // onFinish cancels a running countdown and re-enables the get-code button, so each reload
        // starts with the button free.
        timer.onFinish();
        first.setText("");
        second.setText("");
        code.setText("");
    }
}
