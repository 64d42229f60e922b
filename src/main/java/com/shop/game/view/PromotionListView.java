/*
 * Shows the cached user's coupons through a PayAdapter and reports either a tapped coupon's id or
 * a tap on cancel to the listener that PayPresenter sets. The adapter is created once over the
 * coupons list, and every load refills that same list in place.
 */
package com.shop.game.view;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.cytatec.game.adapter.PayAdapter;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PromotionBean;
import com.cytatec.game.net.ApiCallback;
import com.cytatec.game.net.PayApi;
import com.cytatec.game.net.RequestBuilder;
import com.cytatec.game.pay.ResourceUtil;
import com.cytatec.game.pay.UserCache;
import com.gamesdk.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's coupons; picking one uses it.
 */
public class PromotionListView extends GameBaseView {

    public interface Listener {
        void onCouponSelected(int couponId);

        void onCancelClick();
    }

    Listener listener;
    private List<PromotionBean.DataBean> coupons;
    private PayAdapter adapter;

    PromotionListView(Context context) {
        super(context);
    }

    @Override
    void initViews() {
        // coupons and adapter have no field initializers, so these assignments, made during the
        // superclass constructor, stand; an initializer on either would run afterwards and replace
        // them.
        coupons = new ArrayList<>();
        adapter = new PayAdapter(context, coupons, new View.OnClickListener() {
            @Override
            public void onClick(View row) {
                // The row's tag is read as its index into coupons.
                listener.onCouponSelected(coupons.get((Integer) row.getTag()).getGame_coupon_id());
            }
        });
        ((ListView) findView(ResourceUtil.getResourceId("id", "game_promotion_list"))).setAdapter(adapter);
        findView(ResourceUtil.getResourceId("id", "game_promotion_cancel")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancelClick();
            }
        });
    }

    @Override
    void loadData() {
        RequestBuilder.getInstance().request(PayApi.couponList(UserCache.instance.getUserBean().getUserID(), 1)).execute(new ApiCallback<HttpResult<PromotionBean>>() {
            @Override
            public void onResult(HttpResult<PromotionBean> result) {
                if (result.getCode() != 0) {
                    ToastUtil.show(result.getMsg());
                    return;
                }
                // Clearing and refilling the list the adapter already holds, then notifying it,
                // refreshes the rows; assigning a new list would leave the adapter showing the old
                // one.
                coupons.clear();
                coupons.addAll(result.getResult().getData());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    String getLayoutName() {
        return "game_promotion_list";
    }
}
