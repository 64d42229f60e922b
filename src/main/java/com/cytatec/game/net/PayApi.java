/*
 * Builds one RequestBuilder per endpoint. The static methods pass parallel key and value arrays to
 * RequestBuilder.of, which turns missing or null values into empty strings and adds appId,
 * timestamp, nonce and sign. The instance methods take a TreeMap that is already filled and pass
 * it on as is, adding none of those fields. Most replies are parsed as HttpResult around a data
 * type made by result; createSubAccount and queryOrder parse directly into SubAccountBean and
 * SimpleBean.
 */
package com.cytatec.game.net;

import com.cytatec.game.bean.HttpResult;
import com.cytatec.game.bean.PayOrder;
import com.cytatec.game.bean.PayStyleBean;
import com.cytatec.game.bean.PromotionBean;
import com.cytatec.game.bean.SimpleBean;
import com.cytatec.game.bean.SubAccountBean;
import com.cytatec.game.bean.UserBean;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The SDK server's endpoints: each names its path, its parameters and the type of its reply.
 */
public final class PayApi {

    /**
     * Builds the generic type HttpResult<data> so Gson fills result with the right class; for
     * example, result(UserBean.class) gives HttpResult<UserBean>.
     */
    static Type result(Type data) {
        return TypeToken.getParameterized(HttpResult.class, data).getType();
    }

    public static RequestBuilder login(String account, String password) {
        return RequestBuilder.of("login", result(UserBean.class),
                new String[]{"account", "password"}, account, password);
    }

    public static RequestBuilder setRole(String userId, String serverId, String serverName, String roleName, String roleLevel) {
        return RequestBuilder.of("setRole", result(Object.class),
                new String[]{"userId", "serverId", "serverName", "roleName", "roleLevel"},
                userId, serverId, serverName, roleName, roleLevel);
    }

    /**
     * Parsed directly into SubAccountBean, not wrapped in HttpResult.
     */
    public static RequestBuilder createSubAccount(String userId, String token) {
        return RequestBuilder.of("createSubAccount", SubAccountBean.class,
                new String[]{"userId", "token"}, userId, token);
    }

    public static RequestBuilder payStyle(String userId) {
        return RequestBuilder.of("payStyle", result(PayStyleBean.class), new String[]{"userId"}, userId);
    }

    public static RequestBuilder payWithBalance(String userId, String orderId, String type) {
        return RequestBuilder.of("payWithBalance", result(Object.class),
                new String[]{"userId", "orderId", "type"}, userId, orderId, type);
    }

    /**
     * Parsed directly into SimpleBean, not wrapped in HttpResult.
     */
    public static RequestBuilder queryOrder(String orderId, String userId, String type) {
        return RequestBuilder.of("queryOrder", SimpleBean.class,
                new String[]{"orderId", "userId", "type"}, orderId, userId, type);
    }

    /**
     * Values map to the thirteen keys by position; if there are fewer values, the trailing keys
     * are sent empty, and extra values are dropped.
     */
    public static RequestBuilder createQrOrder(String... values) {
        return RequestBuilder.of("createQrOrder", result(PayOrder.class),
                new String[]{"userId", "payType", "productName", "amount", "subject", "notify",
                        "payChannel", "remark", "returnUrl", "itemSign", "itemTimestamp",
                        "itemNonce", "couponId"}, values);
    }

    /**
     * The page number is sent as decimal text, so 2 becomes "2".
     */
    public static RequestBuilder couponList(String userId, int page) {
        return RequestBuilder.of("couponList", result(PromotionBean.class),
                new String[]{"userId", "page"}, userId, String.valueOf(page));
    }

    /**
     * The result is a list of string-to-string maps.
     */
    public static RequestBuilder giftList(String userId) {
        return RequestBuilder.of("giftList", result(new TypeToken<List<Map<String, String>>>() {
        }.getType()), new String[]{"userId"}, userId);
    }

    public RequestBuilder bindIdCard(TreeMap<String, String> params) {
        return new RequestBuilder("bindIdCard", result(Object.class), params);
    }

    public RequestBuilder changePassword(TreeMap<String, String> params) {
        return new RequestBuilder("changePassword", result(Object.class), params);
    }

    public RequestBuilder receiveGift(TreeMap<String, String> params) {
        return new RequestBuilder("receiveGift", result(Object.class), params);
    }

    public RequestBuilder useCoupon(TreeMap<String, String> params) {
        return new RequestBuilder("useCoupon", result(Object.class), params);
    }
}
