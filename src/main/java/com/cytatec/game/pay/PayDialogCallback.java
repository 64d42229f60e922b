/*
 * Handles the server reply that describes the payment options and opens the matching pay dialog.
 * When the result code is 0, the PayStyleBean decides the path. If its discount switch is 1, a
 * wide dialog shows the list price, discount rate, coupon and discounted total; otherwise a
 * narrower dialog offers the payment channels. Both paths subtract the coupon value in cents from
 * the order amount, fill the labels, and attach listener objects that are each built with this
 * callback, so they receive the order fields stored here and the PaymentDialog. The chosen path is
 * written to PaymentDialog.discountFlag as "1" or "0".
 */
package com.cytatec.game.pay;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PayStyleBean;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.bean.UserCouponBean;
import com.cytatec.game.net.ApiCallback;
import com.cytatec.game.net.ApiException;

/**
 * Holds every order detail for one payment attempt as final fields. The click listeners are
 * constructed with this callback as an argument.
 */
final class PayDialogCallback extends ApiCallback {
    /**
     * Supplies the Context used for dialogs, resources and dp conversion, and receives the
     * discountFlag that onSuccess sets.
     */
    final PaymentDialog paymentDialog;
    final Dialog dialog;
    final UserBean user;
    /**
     * Order amount as a decimal string of whole cents. It is read with Integer.parseInt and
     * divided by 100.0 for display, so "1000" shows as 10.0.
     */
    final String amount;
    /**
     * May be null. Its money string is a yuan value that is parsed as a float and scaled to cents.
     */
    final UserCouponBean.DataBean coupon;
    final String title;
    /**
     * Only displayed, as the undiscounted price in the discount dialog. It is also read as cents.
     */
    final String itemPrice;
    final String content;
    final String subject;
    final String description;
    final String remark;
    final String extra;
    final String attach;
    final String notify;
    final String sign;

    /**
     * Copies each argument into its field unchanged. Nothing is checked here; a null coupon or
     * coupon money is checked later, in onSuccess.
     */
    PayDialogCallback(PaymentDialog paymentDialog, Dialog dialog, UserBean user, String amount, UserCouponBean.DataBean coupon, String title, String itemPrice, String content, String subject, String description, String remark, String extra, String attach, String notify, String sign) {
        this.paymentDialog = paymentDialog;
        this.dialog = dialog;
        this.user = user;
        this.amount = amount;
        this.coupon = coupon;
        this.title = title;
        this.itemPrice = itemPrice;
        this.content = content;
        this.subject = subject;
        this.description = description;
        this.remark = remark;
        this.extra = extra;
        this.attach = attach;
        this.notify = notify;
        this.sign = sign;
    }

    /**
     * Casts the raw reply to HttpResult, so the reply must be an HttpResult whose result is a
     * PayStyleBean when the code is 0.
     */
    @Override
    public final void onSuccess(Object t) {
        HttpResult result = (HttpResult) t;
        // Code 0 is treated as success; any other code skips both dialogs.
        if (result.getCode() == 0) {
            PayStyleBean data = (PayStyleBean) result.getResult();
            int couponCents;
            // A discount switch of exactly 1 takes the discount path; any other value falls
            // through to the channel dialog.
            if (data.getIsOpenDiscount() == 1) {
                // The rate is a percentage of the price to be paid: 85 means 85 percent, which is
                // shown below as 8.5折.
                int payDiscount = data.getDiscountRate();
                Dialog discountDialog = new Dialog(paymentDialog.context, ResourceUtil.getResourceId("style", "CommDialog"));
                discountDialog.setContentView(ResourceUtil.getResourceId("layout", "game_dialog_pay_discount"));
                Window window = discountDialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                // The discount layout is widened to 450 dp, while the channel dialog below uses
                // 300 dp.
                params.width = DisplayUtil.dipToPx(paymentDialog.context, 450.0f);
                window.setAttributes(params);
                discountDialog.show();
                // The flag is a string: "1" here and "0" on the channel path, written on the
                // shared PaymentDialog.
                paymentDialog.discountFlag = "1";
                FrameLayout close = discountDialog.findViewById(ResourceUtil.getResourceId("id", "fl_close_discount"));
                TextView itemName = discountDialog.findViewById(ResourceUtil.getResourceId("id", "tv_item_name_discount"));
                TextView itemRealPay = discountDialog.findViewById(ResourceUtil.getResourceId("id", "tv_item_price_discount"));
                TextView itemTotal = discountDialog.findViewById(ResourceUtil.getResourceId("id", "tv_item_discount"));
                TextView itemReal = discountDialog.findViewById(ResourceUtil.getResourceId("id", "tv_item_real_discount"));
                TextView discountPay = discountDialog.findViewById(ResourceUtil.getResourceId("id", "tv_item_real_pay_discount"));
                FrameLayout wechatPay = discountDialog.findViewById(ResourceUtil.getResourceId("id", "fl_pay_wechat_discount"));
                FrameLayout alipay = discountDialog.findViewById(ResourceUtil.getResourceId("id", "fl_pay_alipay_discount"));
                FrameLayout ptbPay = discountDialog.findViewById(ResourceUtil.getResourceId("id", "fl_pay_PTB_discount"));
                TextView immediatePay = discountDialog.findViewById(ResourceUtil.getResourceId("id", "tv_game_pay_imm"));
                LinearLayout userCoupon = discountDialog.findViewById(ResourceUtil.getResourceId("id", "ll_game_user_coupon"));
                TextView couponMoney = discountDialog.findViewById(ResourceUtil.getResourceId("id", "tv_game_user_coupon"));
                if (user.getIsCoupon() == 1) {
                    // The coupon row only appears when the user has coupons.
                    userCoupon.setVisibility(View.VISIBLE);
                } else {
                    userCoupon.setVisibility(View.GONE);
                }
                // Tapping the coupon row hands the open discount dialog, together with this
                // callback, to ConfirmClickListener.
                userCoupon.setOnClickListener(new ConfirmClickListener(this, discountDialog));
                // couponCents holds the coupon value in cents, and 0 when there is no
                // coupon or its money is null.
                if (coupon == null || coupon.getMoney() == null) {
                    couponCents = 0;
                } else {
                    couponCents = (int) (Float.parseFloat(coupon.getMoney()) * 100f);
                }
                // Worked example: amount "1000" and coupon money "2.5" give couponCents 250, so
                // moneyTemp is 750. With payDiscount 85, the next line computes ceil(750 * 85 /
                // 100.0) = ceil(637.5) = 638, shown as 6.38元.
                int moneyTemp = Integer.parseInt(amount);
                moneyTemp -= couponCents;
                // The coupon is taken off before the rate is applied, so the discount acts on the
                // reduced amount. The product is computed in int before the division by 100.0, and
                // Math.ceil rounds any fraction of a cent up.
                int newMoney = (int) Math.ceil(moneyTemp * payDiscount / 100.0);
                itemName.setText("" + this.title);
                // Uses itemPrice rather than amount, so this label shows the undiscounted price
                // while the two totals below show the discounted, coupon-reduced figure.
                itemRealPay.setText((Integer.parseInt(itemPrice) / 100.0) + "元");
                itemTotal.setText((payDiscount / 10.0) + "折");
                itemReal.setText((newMoney / 100.0) + "元");
                discountPay.setText((newMoney / 100.0) + "元");
                // Without a coupon, the coupon label keeps whatever text the layout gives it.
                if (coupon != null && coupon.getMoney() != null) {
                    couponMoney.setText("-" + coupon.getMoney() + "元");
                }
                // Each pay-option listener is given its own view first, followed by the other two
                // options.
                wechatPay.setOnClickListener(new WechatSelectListener(this, wechatPay, alipay, ptbPay));
                alipay.setOnClickListener(new AlipaySelectListener(this, alipay, wechatPay, ptbPay));
                ptbPay.setOnClickListener(new PtbSelectListener(this, ptbPay, wechatPay, alipay));
                close.setOnClickListener(new CloseClickListener(this, discountDialog));
                // The pay listener receives newMoney, the discounted cents, rather than amount, so
                // the value passed on is the one shown in both totals.
                immediatePay.setOnClickListener(new ImmediatePayListener(this, immediatePay, discountDialog, newMoney));
            } else {
                paymentDialog.discountFlag = "0";
                Dialog normalDialog = new Dialog(paymentDialog.context, ResourceUtil.getResourceId("style", "CommDialog"));
                normalDialog.setContentView(ResourceUtil.getResourceId("layout", "game_dialog_pay"));
                Window window = normalDialog.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.width = DisplayUtil.dipToPx(paymentDialog.context, 300.0f);
                window.setAttributes(params);
                normalDialog.show();
                TextView money = normalDialog.findViewById(ResourceUtil.getResourceId("id", "tv_money"));
                Button pay = normalDialog.findViewById(ResourceUtil.getResourceId("id", "btn_pay"));
                FrameLayout userCoupon = normalDialog.findViewById(ResourceUtil.getResourceId("id", "fl_pay_user_coupon"));
                if (user.getIsCoupon() == 1) {
                    userCoupon.setVisibility(View.VISIBLE);
                } else {
                    userCoupon.setVisibility(View.GONE);
                }
                userCoupon.setOnClickListener(new ConfirmClickListener(this, normalDialog));
                RadioButton wechat = normalDialog.findViewById(ResourceUtil.getResourceId("id", "game_rb_pay_wexin"));
                RadioButton alipay = normalDialog.findViewById(ResourceUtil.getResourceId("id", "game_rb_pay_alipay"));
                RadioButton db = normalDialog.findViewById(ResourceUtil.getResourceId("id", "game_rb_pay_db"));
                RadioButton ptb = normalDialog.findViewById(ResourceUtil.getResourceId("id", "game_rb_pay_PTB"));
                TextView morePay = normalDialog.findViewById(ResourceUtil.getResourceId("id", "game_rb_pay_more"));
                TextView couponMoney = normalDialog.findViewById(ResourceUtil.getResourceId("id", "tv_game_pay_coupon"));
                // All three general slots start hidden. The size checks below reveal them, so if
                // no channels remain, none is shown.
                wechat.setVisibility(View.GONE);
                alipay.setVisibility(View.GONE);
                morePay.setVisibility(View.GONE);
                if (coupon != null && coupon.getMoney() != null) {
                    couponMoney.setText("-" + coupon.getMoney() + "元");
                }
                // Channel code 99 drives the db radio button. The button appears only when its
                // balance is above 0, with the balance written into its label.
                if (data.getChannels().contains(99)) {
                    if (data.getDbBalance() > 0) {
                        db.setVisibility(View.VISIBLE);
                        db.setText("代币（剩余" + data.getDbBalance() + "代币)");
                    } else {
                        db.setVisibility(View.GONE);
                    }
                    // indexOf returns an int, so this calls remove(int) and drops the first 99 by
                    // position. The removal changes the bean's own list, which is later given to
                    // PayChannelCheckListener. It happens whether or not the option was shown.
                    data.getChannels().remove(data.getChannels().indexOf(99));
                } else {
                    db.setVisibility(View.GONE);
                }
                // Channel code 66 is handled the same way for the ptb radio button and its
                // balance.
                if (data.getChannels().contains(66)) {
                    if (data.getPtbBalance() > 0) {
                        ptb.setVisibility(View.VISIBLE);
                        ptb.setText("平台币（剩余" + data.getPtbBalance() + "平台币)");
                    } else {
                        ptb.setVisibility(View.GONE);
                    }
                    data.getChannels().remove(data.getChannels().indexOf(66));
                } else {
                    ptb.setVisibility(View.GONE);
                }
                // The sizes are taken after 99 and 66 are removed, so only the remaining channels
                // count. One channel shows a single slot; two or more show the first slot plus the
                // more-channels entry, with the second slot left hidden.
                if (data.getChannels().size() == 1) {
                    wechat.setVisibility(View.VISIBLE);
                    alipay.setVisibility(View.GONE);
                    morePay.setVisibility(View.GONE);
                } else if (data.getChannels().size() >= 2) {
                    wechat.setVisibility(View.VISIBLE);
                    alipay.setVisibility(View.GONE);
                    morePay.setVisibility(View.VISIBLE);
                }
                // Only indexes 0 and 1 are mapped, onto the wechat and alipay buttons in that
                // order; later entries get no button. Code 0 gets the Alipay icon and label, and
                // any other code gets the WeChat ones, whatever the button's field name.
                for (int i = 0; i < data.getChannels().size(); i++) {
                    if (i == 0) {
                        if (data.getChannels().get(i) == 0) {//0支付宝
                            Drawable drawable = paymentDialog.context.getResources().getDrawable(ResourceUtil.getResourceId("drawable", "game_pay_alipay"));
                            // setCompoundDrawables draws only with bounds set. Each drawable is
                            // therefore sized to its minimum width and height before being
                            // attached: channel icon on the left, selection marker on the right.
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            Drawable selector = paymentDialog.context.getResources().getDrawable(ResourceUtil.getResourceId("drawable", "game_pay_way_sel"));
                            selector.setBounds(0, 0, selector.getMinimumWidth(), selector.getMinimumHeight());
                            wechat.setCompoundDrawables(drawable, null, selector, null);
                            wechat.setText("支付宝");
                        } else {
                            Drawable drawable = paymentDialog.context.getResources().getDrawable(ResourceUtil.getResourceId("drawable", "game_pay_wechat"));
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            Drawable selector = paymentDialog.context.getResources().getDrawable(ResourceUtil.getResourceId("drawable", "game_pay_way_sel"));
                            selector.setBounds(0, 0, selector.getMinimumWidth(), selector.getMinimumHeight());
                            wechat.setCompoundDrawables(drawable, null, selector, null);
                            wechat.setText("微信");
                        }
                    } else if (i == 1) {
                        // Same mapping for the second entry, written onto the alipay button, which
                        // the size checks above leave hidden.
                        if (data.getChannels().get(i) == 0) {//0支付宝
                            Drawable drawable = paymentDialog.context.getResources().getDrawable(ResourceUtil.getResourceId("drawable", "game_pay_alipay"));
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            Drawable selector = paymentDialog.context.getResources().getDrawable(ResourceUtil.getResourceId("drawable", "game_pay_way_sel"));
                            selector.setBounds(0, 0, selector.getMinimumWidth(), selector.getMinimumHeight());
                            alipay.setCompoundDrawables(drawable, null, selector, null);
                            alipay.setText("支付宝");
                        } else {
                            Drawable drawable = paymentDialog.context.getResources().getDrawable(ResourceUtil.getResourceId("drawable", "game_pay_wechat"));
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            Drawable selector = paymentDialog.context.getResources().getDrawable(ResourceUtil.getResourceId("drawable", "game_pay_way_sel"));
                            selector.setBounds(0, 0, selector.getMinimumWidth(), selector.getMinimumHeight());
                            alipay.setCompoundDrawables(drawable, null, selector, null);
                            alipay.setText("微信");
                        }
                    }
                }
                RadioGroup radioGroup = normalDialog.findViewById(ResourceUtil.getResourceId("id", "game_rg_pay_way"));
                // The check listener receives the trimmed channel list through data.
                radioGroup.setOnCheckedChangeListener(new PayChannelCheckListener(this, data));
                // The more-channels entry is given the hidden second slot and itself.
                morePay.setOnClickListener(new MoreChannelsListener(this, alipay, morePay));
                FrameLayout close = normalDialog.findViewById(ResourceUtil.getResourceId("id", "fl_close"));
                // Same cents conversion as on the discount path; no discount rate is applied on
                // this path.
                if (coupon == null || coupon.getMoney() == null) {
                    couponCents = 0;
                } else {
                    couponCents = (int) (Float.parseFloat(coupon.getMoney()) * 100f);
                }
                // An empty or null amount leaves payMoney at "0", so the dialog shows 0.0.
                // Otherwise, for amount "1000" and coupon "2.5", payMoney is "750", shown as ￥7.5
                // and 立即支付¥7.5.
                String payMoney = "0";
                if (!TextUtils.isEmpty(amount)) {
                    payMoney = Integer.parseInt(amount) - couponCents + "";
                }
                money.setText("￥" + Integer.parseInt(payMoney) / 100.0);
                pay.setText("立即支付¥" + Integer.parseInt(payMoney) / 100.0);
                // The pay button is handed the same payMoney string that is displayed, so the
                // charged and shown totals agree.
                close.setOnClickListener(new CloseClickListener(this, normalDialog));
                //点击立即支付
                pay.setOnClickListener(new PayButtonClickListener(this, pay, normalDialog, payMoney));
            }
        } else {
            // A non-zero code only logs the server message; no dialog opens and discountFlag keeps
            // its previous value.
            Logger.log("" + result.getMsg());
        }
    }

    /**
     * Failure handling is left entirely to ApiCallback; no dialog is shown here.
     */
    @Override
    public final void onFailure(ApiException exception, Throwable t) {
        super.onFailure(exception, t);
    }
}
