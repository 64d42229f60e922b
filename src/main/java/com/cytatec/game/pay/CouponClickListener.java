/*
 * Applies a coupon picked from a list. It takes the list index from the clicked view's tag and
 * turns the chosen PromotionBean entry into a UserCouponBean.DataBean. It then places the order
 * again with every parameter stored on PaymentDialog plus that coupon, and closes the coupon
 * dialog.
 */
package com.cytatec.game.pay;

import android.app.Dialog;
import android.view.View;

import com.cytatec.game.bean.PromotionBean;
import com.cytatec.game.bean.UserCouponBean;

final class CouponClickListener implements View.OnClickListener {
    final PaymentDialog paymentDialog;
    final Dialog dialog;

    CouponClickListener(PaymentDialog paymentDialog, Dialog dialog) {
        this.paymentDialog = paymentDialog;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The tag must be an Integer that is a valid index into paymentDialog.coupons. A missing
        // tag fails on unboxing, and an index outside the list throws.
        int index = (Integer) view.getTag();
        PromotionBean.DataBean promotionBean = this.paymentDialog.coupons.get(index);
        UserCouponBean.DataBean couponBean = new UserCouponBean.DataBean();
        couponBean.setId(promotionBean.getGame_coupon_id());
        // Appending "" turns money and pay_money into their string form for the coupon bean. For
        // example, a money of 5 is stored as "5".
        couponBean.setMoney(promotionBean.getMoney() + "");
        couponBean.setPay_money(promotionBean.getPay_money() + "");
        couponBean.setEnd_date(promotionBean.getEnd_date());
        // This is the twelve-argument createOrder overload; SubmitPayClickListener calls the same
        // order without the trailing coupon.
        this.paymentDialog.createOrder(this.paymentDialog.payType,
                this.paymentDialog.productName,
                this.paymentDialog.amount,
                this.paymentDialog.subject,
                this.paymentDialog.notifyUrl,
                this.paymentDialog.channel,
                this.paymentDialog.remark,
                this.paymentDialog.returnUrl,
                this.paymentDialog.signature,
                this.paymentDialog.timestamp,
                this.paymentDialog.nonce,
                couponBean);
        this.dialog.dismiss();
    }
}
