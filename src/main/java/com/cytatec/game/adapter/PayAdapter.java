/*
 * Shows each coupon as a plain TextView with its money off and end date. Every row stores its
 * position as its tag, so the single shared click listener can tell which coupon was tapped.
 */
package com.cytatec.game.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cytatec.game.bean.PromotionBean;

import java.util.List;

/**
 * One row a coupon: its money and end date. Each row is tagged with its index and a tap goes to
 * the click listener.
 */
public class PayAdapter extends BaseAdapter {
    private final Context context;
    private final List<PromotionBean.DataBean> coupons;
    private final View.OnClickListener onClick;

    public PayAdapter(Context context, List<PromotionBean.DataBean> coupons, View.OnClickListener onClick) {
        this.context = context;
        this.coupons = coupons;
        this.onClick = onClick;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public Object getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; otherwise a new row is made.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        PromotionBean.DataBean coupon = coupons.get(position);
        row.setText("-" + coupon.getMoney() + "元    有效期至 " + coupon.getEnd_date());
        row.setPadding(16, 24, 16, 24);
        // An Integer position, matching the index into coupons.
        row.setTag(position);
        row.setOnClickListener(onClick);
        return row;
    }
}
