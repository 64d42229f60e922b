/*
 * Exercises coupon payment end to end. A helper logs a user in, gives them coupons, and opens the
 * 6 yuan payment and its coupon list. The tests then pick or skip a coupon, follow the QR order's
 * polling to success or cancellation, and page through the list.
 */
package com.cytatec.game.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;

import com.cytatec.game.view.xlistview.XListView;
import com.weltania.android.SdkTestBase;

import org.junit.Test;

public class CouponPayTest extends SdkTestBase {
    /**
     * Id the server gave to the first coupon that couponList added.
     */
    private int firstCoupon;

    /** A user with the given number of 2.5 yuan coupons, on the coupon dialog of a 6 yuan payment. */
    private XListView couponList(String account, int coupons) {
        login(account, "secret");
        for (int i = 0; i < coupons; i++) {
            int id = server.addCoupon(server.userId(account), "2.5", "2027-01-31");
            firstCoupon = i == 0 ? id : firstCoupon;
        }
        login(account, "secret");
        view(payDialog("600"), "fl_pay_user_coupon").performClick();
        XListView list = view(dialog(), "game_coupon_list");
        // The first page holds at most ten rows, so 12 coupons show 10.
        waitFor(() -> rows(list) == Math.min(coupons, 10));
        return list;
    }

    private static int rows(XListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void pickedCouponGoesWithTheOrderAndPollingEndsInSuccess() throws Exception {
        XListView list = couponList("quinn", 1);
        // Position 1, because position 0 is the header row.
        list.getAdapter().getView(1, null, list).performClick();
        Dialog qr = dialog();
        ImageView image = view(qr, "game_qr_image");
        waitFor(() -> image.getDrawable() != null);
        String orderId = server.lastOrderId();
        assertEquals(String.valueOf(firstCoupon), server.order(orderId).get("couponId"));
        // 600 less the 250 of a 2.5 yuan coupon leaves 350.
        assertEquals("350", server.order(orderId).get("charge"));
        server.markPaid(orderId);
        // two polls answer "paid" before the main thread handles either reply
        Thread.sleep(4100);
        waitForLog("onPaymentSuccess");
        assertFalse(qr.isShowing());
        // Splitting with limit -1 keeps trailing empty parts, so the part count minus one equals
        // the number of occurrences; exactly one success is expected even though two polls saw the
        // paid state.
        assertEquals(1, log().split("onPaymentSuccess", -1).length - 1);
    }

    @Test
    public void cancelStopsPolling() throws Exception {
        couponList("rose", 1);
        view(dialog(), "game_coupon_submit").performClick();
        Dialog qr = dialog();
        waitFor(() -> ((ImageView) view(qr, "game_qr_image")).getDrawable() != null);
        // Submitting without picking a coupon sends an empty coupon id.
        assertEquals("", server.order(server.lastOrderId()).get("couponId"));
        view(qr, "game_qr_cancel").performClick();
        idle(500);
        server.markPaid(server.lastOrderId());
        idle(2500);
        assertFalse(log().contains("onPaymentSuccess"));
    }

    @Test
    public void loadMoreAddsTheNextPageAndRefreshStartsOver() {
        XListView list = couponList("sam", 12);
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        // The last adapter item is the footer; clicking it loads the next page, so all 12 rows
        // show.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        waitFor(() -> rows(list) == 12);
        // Position 0 is the header, and clicking it refreshes the list back to the first 10 rows.
        adapter.getView(0, null, list).performClick();
        waitFor(() -> rows(list) == 10);
        assertNotNull(adapter.getView(1, null, list).getTag());
    }

    /** Lets replies come in for the given time, so that a poll sent before the cancel is answered. */
    private static void idle(int millis) throws InterruptedException {
        // Each 10 ms slice runs waitFor with a condition that is already true and then sleeps, so
        // 500 ms gives 50 slices.
        for (int i = 0; i < millis / 10; i++) {
            waitFor(() -> true);
            Thread.sleep(10);
        }
    }
}
