/*
 * Runs a withdrawal screen for platform currency. loadData resets the code countdown,
 * asynchronously fetches the balance and the withdrawal accounts, and shows the cached user's
 * phone. initViews binds the widgets by resource name and wires the back, get-code, fill-total and
 * submit clicks. The balance and accounts fields are filled by network callbacks and read by
 * submitWithdraw, which checks the account, amount, balance and code before sending the amount in
 * cents. initViews must run before loadData, because loadData uses countDownTimer and phoneText,
 * which initViews creates.
 */
package com.shop.game.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PTBDrawAccountBean;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.net.ApiCallback;
import com.cytatec.game.net.RequestBuilder;
import com.cytatec.game.net.RequestFactory;
import com.cytatec.game.pay.CodeCountDownTimer;
import com.cytatec.game.pay.ResourceUtil;
import com.cytatec.game.pay.UserCache;
import com.gamesdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GameDrawMoneyView extends GameBaseView {

    private ImageView backImage;
    TextView ptbTotalText;
    private EditText amountEdit;
    RadioGroup wayGroup;
    private EditText codeEdit;
    private Button submitButton;
    private TextView drawTotalText;
    private TextView phoneText;
    private TextView getCodeButton;
    private CodeCountDownTimer countDownTimer;
    /**
     * Starts empty, so submitting before the accounts load finds no selected account.
     * renderAccounts replaces it with the server list.
     */
    List<PTBDrawAccountBean> accounts = new ArrayList<>();
    /**
     * Holds the string form of the server's "ptb" value and is parsed again on submit.
     */
    String balance;
    ResultCallback callback;

    public GameDrawMoneyView(Context context, ResultCallback callback) {
        super(context);
        this.callback = callback;
        this.context = context;
    }

    @Override
    final void loadData() {
        // Calls the timer's finish handler before reloading; countDownTimer is null until
        // initViews has run.
        countDownTimer.onFinish();
        super.loadData();
        requestBalance();
        loadAccounts();
        phoneText.setText("手机号：" + UserCache.instance.getUserBean().getPhoneNum());
    }

    @Override
    final void initViews() {
        backImage = (ImageView) findView(ResourceUtil.getResourceId("id", "game_promotion_back"));
        ptbTotalText = (TextView) findView(ResourceUtil.getResourceId("id", "tv_ptb_total"));
        amountEdit = (EditText) findView(ResourceUtil.getResourceId("id", "et_draw_money"));
        wayGroup = (RadioGroup) findView(ResourceUtil.getResourceId("id", "game_rg_draw_way"));
        codeEdit = (EditText) findView(ResourceUtil.getResourceId("id", "game_edit_bind_email_code"));
        submitButton = (Button) findView(ResourceUtil.getResourceId("id", "game_draw_submit"));
        getCodeButton = (TextView) findView(ResourceUtil.getResourceId("id", "game_get_code"));
        drawTotalText = (TextView) findView(ResourceUtil.getResourceId("id", "tv_draw_total"));
        phoneText = (TextView) findView(ResourceUtil.getResourceId("id", "tv_draw_user_phone"));
        // The one timer is shared by the get-code click, the back click and loadData.
        countDownTimer = new CodeCountDownTimer(getCodeButton);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback the back click does nothing at all, and the timer is not
                // finished either.
                if (callback != null) {
                    countDownTimer.onFinish();
                    callback.onComplete();
                }
            }
        });

        getCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same cached phone number that loadData shows in phoneText.
                startRequest(countDownTimer, UserCache.instance.getUserBean().getPhoneNum(), "0");
            }
        });

        // tapping the total fills in the whole balance
        drawTotalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If balance is still null, this fills in the text "null". Double.valueOf then
                // throws on submit, so the amount counts as 0 and is refused.
                amountEdit.setText("" + balance);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitWithdraw();
            }
        });
    }

    private void requestBalance() {
        UserBean userBean = UserCache.instance.getUserBean();
        RequestBuilder.getInstance().queryBalance(RequestFactory.params(userBean.getUserID())).enqueue(new ApiCallback<HttpResult<Map>>() {
            @Override
            public void onResult(HttpResult<Map> result) {
                // A null result is ignored silently. Code 0 counts as success, and any other code
                // shows the server message.
                if (result != null) {
                    if (result.getCode() == 0) {
                        // If a success lacks "ptb", balance keeps its previous value, possibly
                        // null.
                        if (result.getResult().containsKey("ptb")) {
                            // Stores the value's string form: a value of 12.5 becomes "12.5",
                            // which submitWithdraw parses back into a double.
                            balance = result.getResult().get("ptb") + "";
                            ptbTotalText.setText("剩余平台币：" + result.getResult().get("ptb"));
                        }
                    } else {
                        ToastUtil.show(result.getMsg());
                    }
                }
            }
        });
    }

    private void loadAccounts() {
        UserBean userBean = UserCache.instance.getUserBean();
        RequestBuilder.getInstance().queryAccounts(RequestFactory.params(userBean.getUserID())).enqueue(new ApiCallback<HttpResult<List<PTBDrawAccountBean>>>() {
            @Override
            public void onResult(HttpResult<List<PTBDrawAccountBean>> result) {
                if (result != null) {
                    if (result.getCode() == 0) {
                        List<PTBDrawAccountBean> data = result.getResult();
                        // A null or empty list leaves the earlier accounts and radios in place.
                        // Preselecting the first account lets a submit proceed without a tap.
                        if (data != null && data.size() > 0) {
                            data.get(0).setSelected(true);
                            renderAccounts(data);
                        }
                    }
                }
            }
        });
    }

    private void renderAccounts(List<PTBDrawAccountBean> accounts) {
        if (accounts.isEmpty()) {
            return;
        }
        this.accounts = accounts;
        // Clears the radios from an earlier load so a reload does not duplicate them.
        wayGroup.removeAllViews();
        for (PTBDrawAccountBean account : accounts) {
            RadioButton radio = new RadioButton(context);
            radio.setText(account.getAccount());
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            // setCompoundDrawables needs explicit bounds on the drawable
            Drawable drawable = context.getResources().getDrawable(ResourceUtil.getResourceId("drawable", "game_pay_way_sel"));
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            radio.setCompoundDrawables(null, null, drawable, null);
            // Removes the standard radio button, leaving the right-hand drawable as the only
            // indicator.
            radio.setButtonDrawable(null);
            // The checked state mirrors the bean flag, so after a reload the first account appears
            // chosen.
            if (account.isSelected()) {
                radio.setChecked(true);
            } else {
                radio.setChecked(false);
            }
            // The tag lets the shared click listener recover which bean was tapped.
            radio.setTag(account);
            radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection lives in the bean flags, not in the RadioGroup. Clearing every
                    // flag before setting the tapped one keeps exactly one account selected for
                    // submitWithdraw.
                    for (PTBDrawAccountBean s : accounts) {
                        s.setSelected(false);
                    }
                    PTBDrawAccountBean account = (PTBDrawAccountBean) v.getTag();
                    account.setSelected(true);
                }
            });
            wayGroup.addView(radio, layoutParams);
        }
    }

    private void submitWithdraw() {
        UserBean userBean = UserCache.instance.getUserBean();
        String type = null;
        // There is no break, so if several flags were set the last one would win.
        for (PTBDrawAccountBean account : accounts) {
            if (account.isSelected()) {
                type = account.getId();
            }
        }
        // type stays null when no accounts have loaded or none is flagged.
        if (type == null) {
            ToastUtil.show("请先选择提现账号");
            return;
        }
        String toDrawStr = amountEdit.getText().toString().trim();
        double amount;
        try {
            amount = Double.valueOf(toDrawStr);
        } catch (NumberFormatException e) {
            // an empty or non-numeric amount is refused like zero
            amount = 0;
        }
        // Also catches the NumberFormatException fallback, as well as negative input.
        if (amount <= 0) {
            ToastUtil.show("请输入正确的提现金额");
            return;
        }
        // balance stays null until requestBalance succeeds with a "ptb" key.
        if (balance == null) {
            ToastUtil.show("余额尚未加载，请稍后再试");
            return;
        }
        double total = Double.valueOf(balance);
        // Compares in yuan before conversion. With a balance of "10", an amount of 10.001 is
        // refused.
        if (amount > total) {
            ToastUtil.show("提现金额不能大于剩余金额");
            return;
        }
        // amount is sent in cents, rounded to the nearest cent
        String fen = "" + (int) Math.round(amount * 100);
        // The code is checked only after the amount passes, so amount errors show first.
        String code = codeEdit.getText().toString().trim();
        if (code.isEmpty()) {
            ToastUtil.show("请输入验证码");
            return;
        }
        // Parameters go in the order user id, account id, amount in cents, code. A success only
        // shows a toast; the balance is not requested again.
        RequestBuilder.getInstance().withdraw(RequestFactory.params(userBean.getUserID(), type, fen, code)).enqueue(new ApiCallback<HttpResult<Void>>() {
            @Override
            public void onResult(HttpResult<Void> result) {
                if (result != null) {
                    if (result.getCode() == 0) {
                        ToastUtil.show("申请提现成功，请耐心等待");
                    } else {
                        ToastUtil.show(result.getMsg());
                    }
                }
            }
        });
    }

    @Override
    final String getLayoutName() {
        return "game_draw_platform_money";
    }

    /**
     * Called only from the back click, after the countdown has been finished.
     */
    public interface ResultCallback {
        void onComplete();
    }
}
