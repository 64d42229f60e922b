/*
 * Drives the payment flow end to end. Each test logs a user in through the shared base class,
 * opens the pay dialog for 600 cents, then clicks views found by resource name, while SdkServer
 * holds the balances and orders that the assertions read back. The server keeps money in cents and
 * the dialogs show yuan, so 600 appears as ¥6.0. Results reach the test in three ways: as toasts,
 * as entries in the example game's log, or as orders recorded by the server.
 */
package com.cytatec.game.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.cytatec.game.bean.UserBean;
import com.cytatec.game.bean.UserCouponBean;
import com.cytatec.game.net.PayApi;
import com.cytatec.game.net.RequestBuilder;
import com.weltania.android.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends SdkTestBase {

    /**
     * Reads a view's text by resource name; the cast fails if that id belongs to a view that is
     * not a TextView.
     */
    private static String text(Dialog d, String id) {
        return ((TextView) view(d, id)).getText().toString();
    }

    @Test
    public void userWithoutSubAccountGoesThroughTheTipToThePayDialog() {
        login("jack", "secret");
        Dialog pay = payDialog("600");
        assertTrue(ShadowToast.showedToast("创建小号成功"));
        // A new account starts with subAccountId 0. The tip's create button, clicked in payDialog,
        // makes the server assign an id of at least 100000, so a non-zero value shows the
        // sub-account was created and cached.
        assertNotEquals(0, UserCache.instance.getUserBean().getSubAccountId());
        assertEquals("立即支付¥6.0", text(pay, "btn_pay"));
        assertEquals("微信", text(pay, "game_rb_pay_wexin"));
        // No balance was set for this user, so the server reports 0 platform coins and the
        // platform-coin option is expected to be hidden; in the next test, 1000 cents make it
        // visible.
        assertEquals(View.GONE, view(pay, "game_rb_pay_PTB").getVisibility());
        // Alipay is expected to appear only after the "more" option is clicked.
        view(pay, "game_rb_pay_more").performClick();
        assertEquals(View.VISIBLE, view(pay, "game_rb_pay_alipay").getVisibility());
        assertEquals("支付宝", text(pay, "game_rb_pay_alipay"));
    }

    @Test
    public void balancePaymentPaysTheOrderFromTheBalance() {
        login("kate", "secret");
        String userId = server.userId("kate");
        server.setBalance(userId, "ptb", 1000);
        Dialog pay = payDialog("600");
        // The server reports balances in whole units, cents / 100, so 1000 cents shows as 10.
        assertEquals("平台币（剩余10平台币)", text(pay, "game_rb_pay_PTB"));
        view(pay, "game_rb_pay_PTB").performClick();
        view(pay, "btn_pay").performClick();
        waitForLog("onPaymentSuccess");
        // Charging the 600-cent order leaves 1000 − 600 = 400 cents.
        assertEquals(400, server.balance(userId, "ptb"));
    }

    @Test
    public void shortBalanceIsRefused() {
        login("liam", "secret");
        String userId = server.userId("liam");
        server.setBalance(userId, "ptb", 100);
        Dialog pay = payDialog("600");
        view(pay, "game_rb_pay_PTB").performClick();
        view(pay, "btn_pay").performClick();
        // The server refuses because 100 < 600 cents, and its message is expected as a toast; the
        // balance must stay at 100.
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(log().contains("onPaymentSuccess"));
        assertEquals(100, server.balance(userId, "ptb"));
    }

    @Test
    public void urlChannelOpensTheOrderAndEndsInSuccessOncePaid() {
        login("mia", "secret");
        Dialog pay = payDialog("600");
        view(pay, "game_rb_pay_wexin").performClick();
        view(pay, "btn_pay").performClick();
        // Waits until the order exists on the server and PaymentDialog has set its static paying
        // flag; by then the cashier URL should have been opened.
        waitFor(() -> server.lastOrderId() != null && PaymentDialog.paying);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        String orderId = server.lastOrderId();
        // WeChat sends payChannel 1, and for that channel the server's order string is its own
        // base URL plus cashier?orderId=. The port written here must match the one in
        // sdk_base_url.
        assertEquals("http://localhost:18766/cashier?orderId=" + orderId, opened.getDataString());
        assertEquals("1", server.order(orderId).get("payChannel"));
        assertEquals("0", server.order(orderId).get("discountFlag"));
        // The order stays unpaid until markPaid, after which queryOrder answers with success, so
        // the success callback is expected only from this point on.
        server.markPaid(orderId);
        waitForLog("onPaymentSuccess");
    }

    @Test
    public void closingThePayDialogReportsAFailure() {
        login("nora", "secret");
        view(payDialog("600"), "fl_close").performClick();
        // Closing the dialog is expected to report a failure with code 0.
        assertTrue(log().contains("onPaymentFailure [0]"));
    }

    @Test
    public void withoutNetworkTheErrorDialogOffersToPayAgain() {
        login("owen", "secret");
        Dialog pay = payDialog("600");
        // With no active network, the click on pay is expected to show the error dialog instead of
        // reaching the server.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        view(pay, "game_rb_pay_wexin").performClick();
        view(pay, "btn_pay").performClick();
        Dialog error = dialog();
        assertTrue(text(error, "game_pay_error_msg").startsWith("支付未能完成"));
        view(error, "game_pay_error_retry").performClick();
        // A new dialog, not the error one, that holds a pay button means the retry reopened the
        // payment for the same amount.
        waitFor(() -> dialog() != error && view(dialog(), "btn_pay") != null);
        assertEquals("立即支付¥6.0", text(dialog(), "btn_pay"));
    }

    @Test
    public void discountDialogChargesTheDiscountedAmount() {
        login("paul", "secret");
        // A non-zero rate makes payStyle report isOpenDiscount 1 with rate 80, which the dialog
        // shows as 8.0折.
        server.setDiscount(80);
        UserBean user = UserCache.instance.getUserBean();
        UserCouponBean.DataBean coupon = new UserCouponBean.DataBean();
        coupon.setMoney("2.5");
        // The dialog is built directly instead of through payDialog, so that a coupon object can
        // be passed into PayDialogCallback.
        PaymentDialog payment = new PaymentDialog(activity, null);
        RequestBuilder.getInstance().request(PayApi.payStyle(user.getUserID())).execute(new PayDialogCallback(payment, null, user,
                "1000", coupon, "钻石", "1000", "一袋钻石", "一袋钻石", "10", "勇者", "G1", "1", "notify", "sign"));
        waitFor(() -> dialog() != null && view(dialog(), "tv_game_pay_imm") != null);
        Dialog discount = dialog();
        assertEquals("10.0元", text(discount, "tv_item_price_discount"));
        assertEquals("8.0折", text(discount, "tv_item_discount"));
        assertEquals("-2.5元", text(discount, "tv_game_user_coupon"));
        // The expected figures fit the coupon coming off first and the rate applying after: (10.0
        // − 2.5) × 0.8 = 6.0, whereas 10.0 × 0.8 − 2.5 would give 5.5.
        assertEquals("6.0元", text(discount, "tv_item_real_pay_discount"));
        view(discount, "fl_pay_PTB_discount").performClick();
        assertTrue(view(discount, "fl_pay_PTB_discount").isSelected());
        view(discount, "tv_game_pay_imm").performClick();
        waitFor(() -> server.lastOrderId() != null);
        // 600 cents is the 6.0 yuan shown. discountFlag 1 marks the discounted path, and channel
        // 66 is expected for the selected platform-coin entry.
        assertEquals("600", server.order(server.lastOrderId()).get("payMoney"));
        assertEquals("1", server.order(server.lastOrderId()).get("discountFlag"));
        assertEquals("66", server.order(server.lastOrderId()).get("payChannel"));
    }
}
