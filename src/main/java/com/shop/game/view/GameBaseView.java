/*
 * Base for the user centre's pages. The constructor inflates the page's layout into the view
 * itself and calls initViews at once. The window then calls loadData each time it shows the page.
 * startRequest is a shared helper for pages that send a verification code while a countdown runs.
 */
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
import com.gamesdk.util.ToastUtil;

/**
 * A page of the user centre: it shows the layout named by getLayoutName, finds its views in
 * initViews, and fills itself in loadData each time it is shown.
 */
public abstract class GameBaseView extends FrameLayout {
    Context context;

    /**
     * initViews runs inside this superclass constructor, before a subclass's constructor body and
     * field initializers have run, so it may only use what inflation provides.
     */
    public GameBaseView(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(ResourceUtil.getResourceId("layout", getLayoutName()), this, true);
        initViews();
    }

    View findView(int id) {
        return findViewById(id);
    }

    void loadData() {
    }

    abstract void initViews();

    abstract String getLayoutName();

    /**
     * The countdown starts before the request is sent. A reply with a non-zero code calls onFinish
     * on the countdown and shows the server's message, while a null reply leaves the countdown
     * running.
     */
    void startRequest(final CodeCountDownTimer countDownTimer, String phoneNum, String type) {
        countDownTimer.start();
        RequestBuilder.getInstance().sendCode(RequestFactory.params(phoneNum, type)).enqueue(new ApiCallback<HttpResult<Void>>() {
            @Override
            public void onResult(HttpResult<Void> result) {
                if (result != null) {
                    if (result.getCode() == 0) {
                        ToastUtil.show("发送成功");
                    } else {
                        countDownTimer.onFinish();
                        ToastUtil.show(result.getMsg());
                    }
                }
            }
        });
    }
}
