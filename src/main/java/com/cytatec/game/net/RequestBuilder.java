/*
 * Each instance pairs an endpoint path and reply type with a parameter map. of and the helper
 * methods build new signed instances, and getInstance returns a shared empty one that request and
 * query start from. execute appends path to sdk_base_url, posts the map as a UTF-8 form on a new
 * thread, parses the body with Gson into type, and posts onSuccess or onFailure to the main
 * looper. Signing reads the app id and key from GameSDK, and the URL needs AppContextProvider's
 * context, so GameSDK.initSDK has to come first.
 */
package com.cytatec.game.net;

import android.os.Handler;
import android.os.Looper;

import com.cytatec.game.GameSDK;
import com.cytatec.game.bean.PTBDrawAccountBean;
import com.cytatec.game.bean.PayOrder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.weltania.android.R;
import com.weltania.android.core.AppContextProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * One signed request to the SDK server. execute posts it as a form from a background thread and
 * hands the parsed reply, or the failure, to the callback on the main thread. The server's address
 * is the string resource sdk_base_url.
 */
public class RequestBuilder {
    /**
     * Carries no path, type or parameters; callers use it only as the start of request, query and
     * the helper builders.
     */
    private static final RequestBuilder INSTANCE = new RequestBuilder(null, null, null);
    /**
     * Field names for params, matched to values by position; a value past the end of the array, or
     * a null one, becomes an empty string.
     */
    private static final String[] ORDER_KEYS = {"userId", "title", "payMoney", "content", "amount",
            "subject", "description", "remark", "gameUserId", "extra", "attach", "notify",
            "itemSign", "payChannel", "couponId", "discountFlag", "returnUrl"};

    private final String path;
    private final Type type;
    private final Map<String, String> params;

    RequestBuilder(String path, Type type, Map<String, String> params) {
        this.path = path;
        this.type = type;
        this.params = params;
    }

    /**
     * Every key is present even without a value, so the sign covers the whole key set; keys
     * {userId, page} with values {"7"} give userId=7 and page= before appId, timestamp, nonce and
     * sign are added.
     */
    static RequestBuilder of(String path, Type type, String[] keys, String... values) {
        TreeMap<String, String> map = newParams();
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], i < values.length && values[i] != null ? values[i] : "");
        }
        return new RequestBuilder(path, type, build(map));
    }

    public static RequestBuilder getInstance() {
        return INSTANCE;
    }

    /** Starts an order request; params fills in the order's fields. */
    public static RequestBuilder create() {
        // Carries no map, so params must be called to get a request that can run; params keeps
        // this path and reply type.
        return new RequestBuilder("createOrder", PayApi.result(PayOrder.class), null);
    }

    /**
     * Returns a new signed request with this path and type; this instance is left unchanged.
     */
    public RequestBuilder params(String[] values) {
        return of(path, type, ORDER_KEYS, values);
    }

    /**
     * Returns its argument unchanged, so getInstance().request(x) is just x.
     */
    public RequestBuilder request(RequestBuilder request) {
        return request;
    }

    public RequestBuilder query(RequestBuilder request) {
        return request;
    }

    /**
     * Only the first value is used, as userId.
     */
    public RequestBuilder queryBalance(String[] values) {
        return of("queryBalance", PayApi.result(Map.class), new String[]{"userId"}, values);
    }

    public RequestBuilder sendCode(String[] values) {
        return of("sendCode", PayApi.result(Object.class), new String[]{"phone", "type"}, values);
    }

    public RequestBuilder queryAccounts(String[] values) {
        return of("queryAccounts", PayApi.result(new TypeToken<List<PTBDrawAccountBean>>() {
        }.getType()), new String[]{"userId"}, values);
    }

    public RequestBuilder withdraw(String[] values) {
        return of("withdraw", PayApi.result(Object.class),
                new String[]{"userId", "accountId", "money", "code"}, values);
    }

    public static TreeMap<String, String> newParams() {
        return new TreeMap<>();
    }

    /**
     * Adds the app id, a timestamp and a nonce, then the sign: the MD5 of every "key=value" in key
     * order joined by "&", followed by "&key=" and the server key.
     */
    public static TreeMap<String, String> build(TreeMap<String, String> map) {
        map.put("appId", GameSDK.getInstance().getAppId());
        // Seconds since the epoch, not milliseconds.
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The first eight characters of a random UUID, which are hex digits.
        map.put("nonce", UUID.randomUUID().toString().substring(0, 8));
        // Without this, a sign already in the map would be hashed into the new sign.
        map.remove("sign");
        map.put("sign", sign(map, GameSDK.getInstance().getServerKey()));
        return map;
    }

    /**
     * Entries are joined in iteration order, so a TreeMap yields key order; {b=2, a=1} with key k
     * hashes "a=1&b=2&key=k". Values are hashed raw, not URL-encoded.
     */
    static String sign(Map<String, String> sorted, String key) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        text.append("key=").append(key);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"))) {
                // Two lowercase hex digits per byte, so the 16-byte MD5 always gives 32
                // characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // Wraps the checked exceptions; Java platforms are required to provide MD5 and UTF-8.
            throw new IllegalStateException(e);
        }
    }

    public void enqueue(ApiCallback callback) {
        // Same as execute.
        execute(callback);
    }

    public void execute(final ApiCallback callback) {
        // Bound to the main looper, so callbacks run on the main thread whichever thread calls
        // execute.
        final Handler main = new Handler(Looper.getMainLooper());
        // Plain concatenation of the resource and path, with no separator added between them.
        final String url = AppContextProvider.getContext().getString(R.string.sdk_base_url) + path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Malformed JSON makes Gson throw, and the catch below turns that into
                    // onFailure.
                    final Object result = new Gson().fromJson(post(url), type);
                    // An empty body parses to null, which becomes a failure instead of reaching
                    // onSuccess.
                    if (result == null) {
                        throw new ApiException("empty reply from " + path);
                    }
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final Throwable t) {
                    // Every Throwable is caught; anything that is not an ApiException is wrapped
                    // in one with a fixed prefix and its message, and the original is passed as t.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(t instanceof ApiException ? (ApiException) t
                                    : new ApiException("网络异常：" + t.getMessage()), t);
                        }
                    });
                }
            }
        }).start();
    }

    private String post(String url) throws IOException, ApiException {
        // Keys and values are URL-encoded only here, after signing, so the sign covers the raw
        // values.
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Five seconds to connect and ten for each read; a timeout throws and ends in onFailure.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // Any status other than 200 is a failure, including other 2xx codes, and the body is then
        // not read.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new ApiException("服务器错误 " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until the stream ends; the whole body is kept in memory and decoded as UTF-8.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        }
    }
}
