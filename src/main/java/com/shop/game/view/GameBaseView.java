package com.shop.game.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.net.ApiCallback;
import com.cytatec.game.net.RequestBuilder;
import com.cytatec.game.net.RequestFactory;
import com.cytatec.game.pay.CodeCountDownTimer;
import com.cytatec.game.pay.ResourceUtil;
import com.cytatec.game.pay.UserCache;
import com.gamesdk.util.ToastUtil;

/**
 * A page of the user centre: it shows the layout named by getMoneyType, finds its views in
 * initViews, and fills itself in loadData each time it is shown.
 */
public abstract class GameBaseView extends FrameLayout {
    Context context;

    public GameBaseView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(ResourceUtil.getResourceId("layout", getMoneyType()), this, true);
        initViews();
    }

    View findView(int id) {
        return findViewById(id);
    }

    void loadData() {
    }

    abstract void initViews();

    abstract String getMoneyType();

    /** Sends a verify code to the user's phone, which is also the code's key. */
    String sendCode(final CodeCountDownTimer timer) {
        String phone = UserCache.instance.getUserBean().getPhoneNum();
        timer.start();
        RequestBuilder.getInstance().sendCode(RequestFactory.params(phone, "0")).enqueue(new ApiCallback<HttpResult<Object>>() {
            @Override
            public void onResult(HttpResult<Object> result) {
                if (result.getCode() != 0) {
                    timer.onFinish();
                }
                ToastUtil.show(result.getMsg());
            }
        });
        return phone;
    }
}
