/*
 * Tests the user-centre pages that PayPresenter opens. Setup logs a user in, gives them 5000 cents
 * of platform coins on the server and shows the centre. Each test then taps entries and fills
 * fields by resource name on whichever dialog is newest. Verify codes are passed by reading the
 * code the server generated for the user's phone. Outcomes are read from toasts, from the cached
 * user and from calls on SdkServer.
 */
package com.shop.game.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cytatec.game.pay.UserCache;
import com.weltania.android.SdkTestBase;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class UserCentreTest extends SdkTestBase {
    private String userId;
    private PayPresenter presenter;

    @Before
    public void openUserCentre() {
        login("uma", "secret");
        userId = server.userId("uma");
        // The balance query reports these 5000 cents back as 50.0, which openDrawPage waits to
        // see.
        server.setBalance(userId, "ptb", 5000);
        presenter = new PayPresenter(activity);
        presenter.show();
    }

    /**
     * Acts on the latest dialog, so it must be called after the target page is shown.
     */
    private void tap(String id) {
        view(dialog(), id).performClick();
    }

    /**
     * Sets the text directly, with no key events.
     */
    private void type(String id, String text) {
        ((TextView) view(dialog(), id)).setText(text);
    }

    /** Asks for a verify code with the page's button and types the one the server sent. */
    private void typeCode(String button, String field) {
        tap(button);
        String phone = server.phone(userId);
        waitFor(() -> server.lastCode(phone) != null);
        type(field, server.lastCode(phone));
    }

    /**
     * Waits instead of checking once, because the toast follows a server reply.
     */
    private void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The page is ready only once both account rows from the server and the loaded balance are
     * shown; the server always lists exactly two accounts.
     */
    private void openDrawPage() {
        tap("game_uc_draw");
        waitFor(() -> ((RadioGroup) view(dialog(), "game_rg_draw_way")).getChildCount() == 2
                && "剩余平台币：50.0".equals(((TextView) view(dialog(), "tv_ptb_total")).getText().toString()));
    }

    @Test
    public void withdrawSendsTheCentsToTheSelectedAccount() {
        openDrawPage();
        ((RadioGroup) view(dialog(), "game_rg_draw_way")).getChildAt(1).performClick();
        // 12.5 yuan is sent as 1250 cents, leaving 5000 − 1250 = 3750.
        type("et_draw_money", "12.5");
        typeCode("game_get_code", "game_edit_bind_email_code");
        tap("game_draw_submit");
        toast("申请提现成功，请耐心等待");
        assertEquals("2:1250", server.lastWithdraw());
        assertEquals(3750, server.balance(userId, "ptb"));
    }

    @Test
    public void withdrawRoundsTheAmountToTheNearestCent() {
        openDrawPage();
        // 0.29 × 100 is 28.999999999999996 in double arithmetic, so truncating would give 28; the
        // expected 29 needs rounding. No row is clicked here, so account 1 is expected.
        type("et_draw_money", "0.29");
        typeCode("game_get_code", "game_edit_bind_email_code");
        tap("game_draw_submit");
        toast("申请提现成功，请耐心等待");
        assertEquals("1:29", server.lastWithdraw());
    }

    @Test
    public void withdrawWithoutCodeIsRefused() {
        openDrawPage();
        type("et_draw_money", "10");
        tap("game_draw_submit");
        // This refusal happens before any request, so the toast is there without waiting.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Runs pending main-looper work once, so any request the tap posted has a chance to reach
        // the server before the null check.
        waitFor(() -> true);
        assertNull(server.lastWithdraw());
    }

    @Test
    public void withdrawWithoutAValidAmountOrBalanceIsRefused() {
        openDrawPage();
        type("et_draw_money", "");
        tap("game_draw_submit");
        assertEquals("请输入正确的提现金额", ShadowToast.getTextOfLatestToast());
        // Clearing the loaded balance simulates a page whose balance query has not answered yet.
        presenter.drawMoneyView.balance = null;
        type("et_draw_money", "10");
        tap("game_draw_submit");
        assertEquals("余额尚未加载，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindingAnIdCardCertifiesTheUser() {
        tap("game_uc_id_card");
        type("game_id_real_name", "张三");
        // The server accepts 17 digits followed by a digit or X, together with a non-empty name.
        type("game_id_number", "11010119900307451X");
        typeCode("game_id_get_code", "game_id_code");
        tap("game_id_submit");
        toast("实名认证成功");
        assertEquals("张三", UserCache.instance.getUserBean().getRealName());
        assertTrue(UserCache.instance.getUserBean().isIscertify());
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        tap("game_uc_psw");
        type("game_psw_old", "wrong");
        type("game_psw_new", "secret2");
        typeCode("game_psw_get_code", "game_psw_code");
        // The server checks the old password before the code, so this refusal comes even though
        // the code is valid.
        tap("game_psw_submit");
        toast("原密码错误");
    }

    @Test
    public void claimingAGiftShowsItsCode() {
        tap("game_uc_gift");
        ListView list = view(dialog(), "game_gift_list");
        waitFor(() -> list.getAdapter() != null);
        list.performItemClick(null, 0, 0);
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("领取成功，礼包码："));
        // The list is expected to reload with the first gift marked as claimed.
        waitFor(() -> ((ListView) view(dialog(), "game_gift_list")).getAdapter().getItem(0).equals("新手礼包（已领取）"));
    }

    @Test
    public void usingACouponReachesTheServer() {
        // The coupon is added before the page opens, so the first list request already includes
        // it.
        int coupon = server.addCoupon(userId, "5", "2027-01-31");
        tap("game_uc_coupon");
        ListView list = view(dialog(), "game_promotion_list");
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Clicks the row view built by the adapter, not the list item itself.
        list.getAdapter().getView(0, null, list).performClick();
        toast("使用成功");
        assertTrue(server.couponUsed(coupon));
    }
}
