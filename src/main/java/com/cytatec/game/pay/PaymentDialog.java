/*
 * Runs one in-game purchase. pay stores the item's values and signs them once. If the cached user
 * has no sub-account, pay shows a tip whose button creates one before start continues. start asks
 * for the pay styles and hands them to PayDialogCallback. The other package methods serve the
 * dialog's listeners: listing coupons (confirmPayment, loadList), creating a QR order
 * (createOrder), paying from balance (payWithChannel) and following an order paid in another app
 * (recordOrder with PayPollTask on a Timer). Those listener classes share the stored purchase
 * values, payChannel, orderId and the coupons list.
 */
package com.cytatec.game.pay;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytatec.game.GameUIListener;
import com.cytatec.game.adapter.PayAdapter;
import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PromotionBean;
import com.cytatec.game.bean.UserBean;
import com.cytatec.game.bean.UserCouponBean;
import com.cytatec.game.net.ApiCallback;
import com.cytatec.game.net.PayApi;
import com.cytatec.game.net.RequestBuilder;
import com.cytatec.game.view.xlistview.XListView;
import com.gamesdk.util.ToastUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TreeMap;

/**
 * One payment of the game: it keeps the purchase's values, makes sure the user has a sub-account,
 * asks the server how the user may pay and opens the pay dialog, and follows the created order
 * until it is paid.
 */
public class PaymentDialog {
    /** Set while the user pays in another app. */
    static boolean paying;

    final Context context;
    final GameUIListener listener;
    /**
     * A new one is created in recordOrder for each order followed; it runs pollTask every 2
     * seconds.
     */
    Timer timer;
    PayPollTask pollTask;
    /**
     * The order being followed; payWithChannel pays this order from the user's balance.
     */
    String orderId;
    /** The order dialog (QR image and cancel) that stays open while the order is polled. */
    Dialog dialog;
    /**
     * Filled by pay(): payType is the item id, attach the server id, remark the role name and
     * description the role level; content and subject both hold the item description.
     */
    String payType;
    String productName;
    String amount;
    String subject;
    String notifyUrl;
    String channel;
    String remark;
    String returnUrl = "";
    String signature;
    String timestamp;
    String nonce;
    String itemPrice;
    String content;
    String description;
    String extra;
    String attach;
    /**
     * Backing list of the coupon adapter: loadList clears it for page 1 and appends later pages.
     */
    final List<PromotionBean.DataBean> coupons = new ArrayList<>();
    /**
     * Reset to 1 each time the coupon dialog opens.
     */
    int page = 1;
    /**
     * Written by the discount dialog's channel listeners ("0", "1" or "66") and copied into
     * channel when the coupon dialog opens.
     */
    String payChannel = "";
    String discountFlag = "0";

    /**
     * context must be an Activity, because LayoutUtil casts it when the sub-account tip is shown.
     */
    public PaymentDialog(Context context, GameUIListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Starts the payment; money and price are in cents. The item's values are signed once here,
     * and that signature, timestamp and nonce travel with the order.
     */
    public void pay(String money, String serverId, String itemId, String itemName, String itemDesc,
                    String count, String price, String roleName, String roleLevel, String ext, String notify) {
        // The fields keep the raw values, nulls included; only the signed map below turns null
        // into "".
        amount = money;
        attach = serverId;
        payType = itemId;
        productName = itemName;
        content = itemDesc;
        subject = itemDesc;
        itemPrice = price;
        remark = roleName;
        description = roleLevel;
        extra = ext;
        notifyUrl = notify;
        TreeMap<String, String> item = RequestBuilder.newParams();
        // keys and values line up by index. count is signed but not kept in any field.
        String[] keys = {"amount", "attach", "payType", "productName", "subject", "count", "itemPrice", "remark", "description", "extra", "notify"};
        String[] values = {money, serverId, itemId, itemName, itemDesc, count, price, roleName, roleLevel, ext, notify};
        for (int i = 0; i < keys.length; i++) {
            // An empty string stands in for null, so every key has a value; the TreeMap keeps the
            // keys sorted.
            item.put(keys[i], values[i] == null ? "" : values[i]);
        }
        // build fills in sign, timestamp and nonce in this same map; the next lines read them
        // back.
        RequestBuilder.build(item);
        signature = item.get("sign");
        timestamp = item.get("timestamp");
        nonce = item.get("nonce");

        UserBean user = UserCache.instance.getUserBean();
        // A sub-account id of 0 means none. The payment then waits until a sub-account request
        // succeeds, and PayStarter calls start().
        if (user.getSubAccountId() == 0) {
            FrameLayout layout = LayoutUtil.getLayout(context);
            // Inflated with the content frame as parent only for layout params (attach false);
            // addView attaches it.
            View tip = LayoutInflater.from(context).inflate(ResourceUtil.getResourceId("layout", "game_sub_account_tip"), layout, false);
            layout.addView(tip);
            tip.findViewById(ResourceUtil.getResourceId("id", "game_sub_tip_create")).setOnClickListener(new SubAccountCreator(this, tip, user));
            return;
        }
        start();
    }

    /**
     * Uses the values pay() stored, with no dialog to close and no coupon on this first request.
     */
    void start() {
        requestPayStyle(null, null, productName, content, amount, subject, description, remark, extra, attach, notifyUrl, signature);
    }

    /**
     * Each request carries the purchase values in a new PayDialogCallback, so a retry from
     * showPayError sends the same ones.
     */
    private void requestPayStyle(Dialog from, UserCouponBean.DataBean coupon, String title, String content, String amount, String subject, String description, String remark, String extra, String attach, String notify, String sign) {
        UserBean user = UserCache.instance.getUserBean();
        RequestBuilder.getInstance().request(PayApi.payStyle(user.getUserID())).execute(new PayDialogCallback(this, from, user, amount, coupon, title, itemPrice, content, subject, description, remark, extra, attach, notify, sign));
    }

    /**
     * False when there is no active network at all (null info) or the active one is not connected.
     */
    static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Closes the dialog the payment came from and offers to pay again with the same values. */
    void showPayError(Dialog from, final String title, final String content, final String amount, final String subject, final String description, final String remark, final String extra, final String attach, final String notify, final String sign, final UserCouponBean.DataBean coupon, String orderId) {
        if (from != null) {
            from.dismiss();
        }
        final Dialog error = new Dialog(context, ResourceUtil.getResourceId("style", "CommDialog"));
        error.setContentView(ResourceUtil.getResourceId("layout", "game_dialog_pay_error"));
        TextView msg = error.findViewById(ResourceUtil.getResourceId("id", "game_pay_error_msg"));
        // orderId must be non-null; an empty one leaves out the order-number line.
        msg.setText("支付未能完成，请检查网络后重试" + (orderId.isEmpty() ? "" : "\n订单号：" + orderId));
        error.findViewById(ResourceUtil.getResourceId("id", "game_pay_error_retry")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the error dialog as from, so if the retry fails too, showPayError
                // dismisses it before showing a new one.
                requestPayStyle(error, coupon, title, content, amount, subject, description, remark, extra, attach, notify, sign);
            }
        });
        error.findViewById(ResourceUtil.getResourceId("id", "game_pay_error_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                error.dismiss();
                // Reports CANCELLED (0) to the game, just as the close button of the pay dialog
                // does.
                listener.paySuccess(CloseClickListener.CANCELLED);
            }
        });
        error.show();
    }

    /** Opens the order dialog; its image shows a QR code when the order has one. */
    private ImageView openOrderDialog() {
        // Each call replaces the dialog field, so the field holds only the latest order dialog.
        dialog = new Dialog(context, ResourceUtil.getResourceId("style", "CommDialog"));
        dialog.setContentView(ResourceUtil.getResourceId("layout", "game_dialog_qr"));
        // Back presses and outside taps do not dismiss it; the cancel button is its way out.
        dialog.setCancelable(false);
        dialog.findViewById(ResourceUtil.getResourceId("id", "game_qr_cancel")).setOnClickListener(new CancelPayClickListener(this, dialog));
        dialog.show();
        return dialog.findViewById(ResourceUtil.getResourceId("id", "game_qr_image"));
    }

    /** Follows an order that is paid in another app until the server reports it paid. */
    void recordOrder(String orderId) {
        // The QR image it returns is ignored here.
        openOrderDialog();
        this.orderId = orderId;
        timer = new Timer();
        pollTask = new PayPollTask(this);
        // Polls first after 2 ms and then every 2000 ms, on the Timer's own background thread
        // rather than the UI thread.
        timer.schedule(pollTask, 2, 2000);
    }

    /** Pays the current order from the user's "db" or "ptb" balance. */
    void payWithChannel(String type) {
        UserBean user = UserCache.instance.getUserBean();
        RequestBuilder.getInstance().request(PayApi.payWithBalance(user.getUserID(), orderId, type)).execute(new ApiCallback<HttpResult<Object>>() {
            @Override
            public void onResult(HttpResult<Object> result) {
                // Code 0 reports success (1) to the game; any other code only shows the message,
                // and the order stays open.
                if (result.getCode() == 0) {
                    listener.paySuccess(1);
                } else {
                    ToastUtil.show(result.getMsg());
                }
            }
        });
    }

    /** Closes the pay dialogs and opens the user's coupons, to pay with one or without. */
    void confirmPayment(Dialog first, Dialog second) {
        // Either dialog may be null; each one that exists is closed before the coupon dialog
        // opens.
        for (Dialog d : new Dialog[]{first, second}) {
            if (d != null) {
                d.dismiss();
            }
        }
        channel = payChannel;
        Dialog couponDialog = new Dialog(context, ResourceUtil.getResourceId("style", "CommDialog"));
        couponDialog.setContentView(ResourceUtil.getResourceId("layout", "game_dialog_coupon"));
        XListView listView = couponDialog.findViewById(ResourceUtil.getResourceId("id", "game_coupon_list"));
        // The adapter reads coupons directly, so loadList only has to change the list and call
        // notifyDataSetChanged.
        PayAdapter adapter = new PayAdapter(context, coupons, new CouponClickListener(this, couponDialog));
        listView.setAdapter(adapter);
        listView.setXListViewListener(new ListRefreshListener(this, listView, adapter));
        couponDialog.findViewById(ResourceUtil.getResourceId("id", "game_coupon_submit")).setOnClickListener(new SubmitPayClickListener(this, couponDialog));
        String text = "支付即表示同意《用户协议》和《隐私政策》";
        SpannableString protocol = new SpannableString(text);
        // The first span runs from 《用户 up to, but not including, 和《; the second runs from 《隐私 to
        // the end. The indexes are found in the fixed text, so any new wording must keep these
        // markers.
        protocol.setSpan(new ArticleLinkSpan(this), text.indexOf("《用户"), text.indexOf("和《"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocol.setSpan(new SecondArticleLinkSpan(this), text.indexOf("《隐私"), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView protocolView = couponDialog.findViewById(ResourceUtil.getResourceId("id", "game_coupon_protocol"));
        protocolView.setText(protocol);
        // Without LinkMovementMethod the spans would not receive taps.
        protocolView.setMovementMethod(LinkMovementMethod.getInstance());
        couponDialog.show();
        page = 1;
        // page is 1 here, so this first load replaces whatever the list held.
        loadList(listView, adapter);
    }

    /** Asks for coupon page {@code page}: page 1 replaces the list, a later page adds to it. */
    void loadList(XListView listView, final PayAdapter adapter) {
        // page is captured when the request is made, so a later change to page does not change how
        // this response is merged.
        final int requested = page;
        RequestBuilder.getInstance().request(PayApi.couponList(UserCache.instance.getUserBean().getUserID(), page)).execute(new ApiCallback<HttpResult<PromotionBean>>() {
            @Override
            public void onResult(HttpResult<PromotionBean> result) {
                // On an error code the list stays unchanged.
                if (result.getCode() != 0) {
                    ToastUtil.show(result.getMsg());
                    return;
                }
                if (requested == 1) {
                    coupons.clear();
                }
                // Null data adds nothing, but the adapter is still refreshed; on page 1 that
                // leaves the list empty.
                if (result.getResult().getData() != null) {
                    coupons.addAll(result.getResult().getData());
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    void createOrder(String payType, String productName, String amount, String subject, String notifyUrl, String channel, String remark, String returnUrl, String signature, String timestamp, String nonce) {
        createOrder(payType, productName, amount, subject, notifyUrl, channel, remark, returnUrl, signature, timestamp, nonce, null);
    }

    /** Sends a QR order, with the coupon's id when there is one, and shows its QR code. */
    void createOrder(String payType, String productName, String amount, String subject, String notifyUrl, String channel, String remark, String returnUrl, String signature, String timestamp, String nonce, UserCouponBean.DataBean coupon) {
        // The dialog opens before the request is sent, so it shows while the order is created;
        // QrOrderCallback receives its image view.
        ImageView qrImage = openOrderDialog();
        // An empty coupon id is sent when there is no coupon or the coupon has no id.
        String couponId = coupon == null || coupon.getId() == null ? "" : String.valueOf(coupon.getId());
        RequestBuilder.getInstance().request(PayApi.createQrOrder(UserCache.instance.getUserBean().getUserID(), payType, productName, amount, subject, notifyUrl, channel, remark, returnUrl, signature, timestamp, nonce, couponId)).execute(new QrOrderCallback(this, qrImage));
    }

    /**
     * Draws the text as a black-on-white 400×400 QR bitmap, or returns null if encoding fails.
     */
    static Bitmap createQrCode(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Pixels go in row-major order: (x, y) lands at y*width+x, so (3, 2) in a
                    // 400-wide matrix is index 803.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            Logger.log("QR code: " + e);
            return null;
        }
    }

    /**
     * Watches the hidden order page: a link to a wallet app (not http) is handed to that app and
     * the order is followed.
     */
    class OrderWebViewClient extends WebViewClient {
        final String orderId;

        OrderWebViewClient(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // startsWith("http") matches both http and https, and those pages keep loading in the
            // WebView (false).
            if (url.startsWith("http")) {
                return false;
            }
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                // paying is set and the order followed only after another app has been launched.
                paying = true;
                recordOrder(orderId);
            } catch (ActivityNotFoundException e) {
                // If no app handles the link, only a toast appears and the order is not followed.
                ToastUtil.show("未安装支付应用");
            }
            // Returning true means the WebView never loads a non-http link itself, whether an app
            // was launched or not.
            return true;
        }
    }
}
