package com.shop.game.view;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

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
    private ListView list;
    private List<PromotionBean.DataBean> coupons;

    PromotionListView(Context context) {
        super(context);
    }

    @Override
    void initViews() {
        list = (ListView) findView(ResourceUtil.getResourceId("id", "game_promotion_list"));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onCouponSelected(coupons.get(position).getGame_coupon_id());
            }
        });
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
                coupons = result.getResult().getData();
                List<String> rows = new ArrayList<>();
                for (PromotionBean.DataBean coupon : coupons) {
                    rows.add("-" + coupon.getMoney() + "元    有效期至 " + coupon.getEnd_date());
                }
                list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
            }
        });
    }

    @Override
    String getMoneyType() {
        return "game_promotion_list";
    }
}
