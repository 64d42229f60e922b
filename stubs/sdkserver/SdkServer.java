/*
 * Stand-in for the game SDK's backend server, which can't be had here. It is a plain HTTP server,
 * JDK only, holding everything in memory: accounts, roles, sub-accounts, orders, balances, coupons,
 * verify codes and gifts. It checks each request's sign with the server key and answers every
 * endpoint that the SDK calls. Balances start at 0 and orders stay unpaid: only a test's own call
 * (setBalance, markPaid) changes that.
 *
 * Run alone: java stubs/sdkserver/SdkServer.java [port] [serverKey]
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class SdkServer {
    static final int PAGE_SIZE = 10;
    static final String[][] GIFTS = {{"1", "新手礼包"}, {"2", "等级礼包"}};

    static class User {
        String id, account, password, phone, adminToken, subName, realName, idNumber, role;
        int subId;
        boolean certified;
        long db, ptb;
        List<String> gifts = new ArrayList<>();
    }

    static class Order {
        String id, userId, channel;
        long charge;
        boolean paid;
        Map<String, String> params;
    }

    static class Coupon {
        int id;
        String userId, money, endDate;
        boolean used;
    }

    private final String serverKey;
    private final Random random = new Random();
    private final Map<String, User> byAccount = new HashMap<>();
    private final Map<String, User> byId = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Coupon> coupons = new ArrayList<>();
    private final Map<String, String> codes = new HashMap<>();
    private int discountRate;
    private String lastWithdraw;
    private HttpServer http;

    public SdkServer(String serverKey) {
        this.serverKey = serverKey;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18766;
        new SdkServer(args.length > 1 ? args[1] : "demo-key").start(port);
        System.out.println("SDK stand-in server on http://localhost:" + port + "/");
    }

    public SdkServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    // ---- calls for tests: the only way to give money, pay an order or switch the discount on ----

    public synchronized void setBalance(String userId, String type, long cents) {
        User u = byId.get(userId);
        if ("db".equals(type)) {
            u.db = cents;
        } else {
            u.ptb = cents;
        }
    }

    public synchronized long balance(String userId, String type) {
        User u = byId.get(userId);
        return "db".equals(type) ? u.db : u.ptb;
    }

    public synchronized void markPaid(String orderId) {
        orders.get(orderId).paid = true;
    }

    public synchronized void setDiscount(int rate) {
        discountRate = rate;
    }

    public synchronized int addCoupon(String userId, String money, String endDate) {
        Coupon c = new Coupon();
        c.id = coupons.size() + 1;
        c.userId = userId;
        c.money = money;
        c.endDate = endDate;
        coupons.add(c);
        return c.id;
    }

    public synchronized boolean couponUsed(int id) {
        return coupons.get(id - 1).used;
    }

    public synchronized String userId(String account) {
        return byAccount.get(account).id;
    }

    public synchronized String phone(String userId) {
        return byId.get(userId).phone;
    }

    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    public synchronized String role(String userId) {
        return byId.get(userId).role;
    }

    /** The last withdrawal as "accountId:cents". */
    public synchronized String lastWithdraw() {
        return lastWithdraw;
    }

    public synchronized String lastOrderId() {
        String last = null;
        for (String id : orders.keySet()) {
            last = id;
        }
        return last;
    }

    public synchronized Map<String, String> order(String orderId) {
        Map<String, String> o = new TreeMap<>(orders.get(orderId).params);
        o.put("charge", String.valueOf(orders.get(orderId).charge));
        return o;
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String body;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            body = out.toString("UTF-8");
        }
        Map<String, String> p = new TreeMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String path = ex.getRequestURI().getPath().substring(1);
        Map<String, Object> reply;
        synchronized (this) {
            reply = signed(p) ? answer(path, p, "http://localhost:" + http.getAddress().getPort() + "/")
                    : result(1, "签名错误", null);
        }
        byte[] out = (reply == null ? "not found" : json(reply)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private boolean signed(Map<String, String> p) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (!e.getKey().equals("sign")) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        text.append("key=").append(serverKey);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equals(p.get("sign"));
        } catch (Exception e) {
            return false;
        }
    }

    private Map<String, Object> answer(String path, Map<String, String> p, String base) {
        if (path.equals("login")) {
            return login(p.get("account"), p.get("password"));
        }
        if (path.equals("sendCode")) {
            codes.put(p.get("phone"), String.format("%06d", random.nextInt(1000000)));
            return result(0, "发送成功", null);
        }
        User u = byId.get(p.get("userId"));
        if (u == null) {
            return path.matches("[a-zA-Z]+") ? result(1, "用户不存在", null) : null;
        }
        switch (path) {
            case "setRole":
                u.role = p.get("serverId") + "/" + p.get("serverName") + "/" + p.get("roleName") + "/" + p.get("roleLevel");
                return result(0, "ok", null);
            case "createSubAccount":
                if (!u.adminToken.equals(p.get("token"))) {
                    return result(1, "登录已失效", null);
                }
                if (u.subId == 0) {
                    u.subId = 100000 + byId.size() * 10 + random.nextInt(10);
                    u.subName = "小号1";
                }
                return result(0, "ok", map("id", u.subId, "name", u.subName));
            case "payStyle":
                return result(0, "ok", map("isOpenDiscount", discountRate > 0 ? 1 : 0, "discountRate", discountRate,
                        "channels", new ArrayList<>(java.util.Arrays.asList(1, 0, 99, 66)),
                        "dbBalance", u.db / 100, "ptbBalance", u.ptb / 100));
            case "createOrder":
            case "createQrOrder":
                return createOrder(u, p, base, path.equals("createQrOrder"));
            case "queryOrder": {
                Order o = orders.get(p.get("orderId"));
                if (o == null || !o.userId.equals(u.id)) {
                    return result(1, "订单不存在", null);
                }
                return o.paid ? result(0, "支付成功", null) : result(1, "未支付", null);
            }
            case "payWithBalance": {
                Order o = orders.get(p.get("orderId"));
                if (o == null || !o.userId.equals(u.id) || o.paid) {
                    return result(1, "订单不存在", null);
                }
                boolean db = "db".equals(p.get("type"));
                long have = db ? u.db : u.ptb;
                if (have < o.charge) {
                    return result(1, "余额不足", null);
                }
                if (db) {
                    u.db -= o.charge;
                } else {
                    u.ptb -= o.charge;
                }
                o.paid = true;
                return result(0, "支付成功", null);
            }
            case "couponList": {
                List<Object> page = new ArrayList<>();
                int skip = (Integer.parseInt(p.get("page")) - 1) * PAGE_SIZE;
                for (Coupon c : coupons) {
                    if (c.userId.equals(u.id) && !c.used && skip-- <= 0 && page.size() < PAGE_SIZE) {
                        page.add(map("game_coupon_id", c.id, "money", Double.valueOf(c.money), "pay_money", 0, "end_date", c.endDate));
                    }
                }
                return result(0, "ok", map("data", page));
            }
            case "useCoupon": {
                Coupon c = coupon(u, p.get("couponId"));
                if (c == null) {
                    return result(1, "优惠券不可用", null);
                }
                c.used = true;
                return result(0, "使用成功", null);
            }
            case "queryBalance":
                return result(0, "ok", map("ptb", u.ptb / 100.0));
            case "queryAccounts":
                return result(0, "ok", java.util.Arrays.asList(map("id", "1", "account", "支付宝 " + u.phone),
                        map("id", "2", "account", "微信 " + u.phone)));
            case "withdraw": {
                if (!p.get("code").equals(codes.get(u.phone))) {
                    return result(1, "验证码错误", null);
                }
                long cents = Long.parseLong(p.get("money"));
                if (cents <= 0 || cents > u.ptb || !p.get("accountId").matches("[12]")) {
                    return result(1, "提现金额或账号有误", null);
                }
                u.ptb -= cents;
                lastWithdraw = p.get("accountId") + ":" + cents;
                return result(0, "ok", null);
            }
            case "bindIdCard":
                if (!p.get("verifycode").equals(codes.get(p.get("verifycodekey"))) || !u.phone.equals(p.get("verifycodekey"))) {
                    return result(1, "验证码错误", null);
                }
                if (p.get("realName").isEmpty() || !p.get("idNumber").matches("\\d{17}[\\dXx]")) {
                    return result(1, "姓名或身份证号有误", null);
                }
                u.realName = p.get("realName");
                u.idNumber = p.get("idNumber");
                u.certified = true;
                return result(0, "实名认证成功", null);
            case "changePassword":
                if (!u.password.equals(p.get("passWord"))) {
                    return result(1, "原密码错误", null);
                }
                if (!p.get("verifycode").equals(codes.get(p.get("verifycodekey"))) || !u.phone.equals(p.get("verifycodekey"))) {
                    return result(1, "验证码错误", null);
                }
                if (p.get("newPassWord").length() < 6) {
                    return result(1, "新密码至少6位", null);
                }
                u.password = p.get("newPassWord");
                return result(0, "密码修改成功", null);
            case "giftList": {
                List<Object> list = new ArrayList<>();
                for (String[] g : GIFTS) {
                    list.add(map("id", g[0], "name", g[1] + (u.gifts.contains(g[0]) ? "（已领取）" : "")));
                }
                return result(0, "ok", list);
            }
            case "receiveGift": {
                String id = p.get("giftId");
                if (!id.matches("[12]") || u.gifts.contains(id)) {
                    return result(1, "礼包已领取或不存在", null);
                }
                u.gifts.add(id);
                return result(0, "领取成功，礼包码：" + Integer.toHexString(random.nextInt()).toUpperCase(), null);
            }
            default:
                return null;
        }
    }

    private Map<String, Object> login(String account, String password) {
        if (account == null || account.isEmpty() || password == null || password.isEmpty()) {
            return result(1, "请输入账号和密码", null);
        }
        User u = byAccount.get(account);
        if (u == null) {
            u = new User();
            u.id = String.valueOf(10000 + byId.size() + 1);
            u.account = account;
            u.password = password;
            u.phone = "138" + String.format("%08d", byId.size() + 1);
            byAccount.put(account, u);
            byId.put(u.id, u);
        } else if (!u.password.equals(password)) {
            return result(1, "账号或密码错误", null);
        }
        u.adminToken = Long.toHexString(random.nextLong());
        boolean hasCoupon = false;
        for (Coupon c : coupons) {
            hasCoupon |= c.userId.equals(u.id) && !c.used;
        }
        return result(0, "登录成功", map("userID", u.id, "phoneNum", u.phone, "token", u.adminToken,
                "adminToken", u.adminToken, "subAccountId", u.subId, "subAccountName", u.subName,
                "isCoupon", hasCoupon ? 1 : 0, "realName", u.realName, "iscertify", u.certified));
    }

    private Map<String, Object> createOrder(User u, Map<String, String> p, String base, boolean qr) {
        long amount;
        try {
            amount = Long.parseLong(p.get("amount"));
        } catch (NumberFormatException e) {
            return result(1, "金额有误", null);
        }
        Coupon c = p.get("couponId").isEmpty() ? null : coupon(u, p.get("couponId"));
        if (!p.get("couponId").isEmpty() && c == null) {
            return result(1, "优惠券不可用", null);
        }
        Order o = new Order();
        o.id = "O" + System.currentTimeMillis() + orders.size();
        o.userId = u.id;
        o.channel = p.get("payChannel");
        String payMoney = p.get("payMoney");
        o.charge = payMoney != null && !payMoney.isEmpty() ? Long.parseLong(payMoney)
                : amount - (c == null ? 0 : Math.round(Double.parseDouble(c.money) * 100));
        o.params = p;
        if (c != null) {
            c.used = true;
        }
        orders.put(o.id, o);
        String orderStr;
        if (qr || "1".equals(o.channel)) {
            orderStr = base + (qr ? "qr" : "cashier") + "?orderId=" + o.id;
        } else if ("99".equals(o.channel) || "66".equals(o.channel)) {
            orderStr = "";
        } else {
            orderStr = "<html><body><script>location.href='alipays://platformapi/startapp?orderId=" + o.id
                    + "';</script></body></html>";
        }
        return result(0, "ok", map("orderId", o.id, "orderStr", orderStr));
    }

    private Coupon coupon(User u, String id) {
        for (Coupon c : coupons) {
            if (String.valueOf(c.id).equals(id) && c.userId.equals(u.id) && !c.used) {
                return c;
            }
        }
        return null;
    }

    private static Map<String, Object> result(int code, String msg, Object result) {
        return map("code", code, "msg", msg, "result", result);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String json(Object o) {
        if (o == null || o instanceof Number || o instanceof Boolean) {
            return String.valueOf(o);
        }
        StringBuilder s = new StringBuilder();
        if (o instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                s.append(s.length() == 0 ? "{" : ",").append(json(e.getKey())).append(':').append(json(e.getValue()));
            }
            return s.length() == 0 ? "{}" : s.append('}').toString();
        }
        if (o instanceof Collection) {
            for (Object item : (Collection<?>) o) {
                s.append(s.length() == 0 ? "[" : ",").append(json(item));
            }
            return s.length() == 0 ? "[]" : s.append(']').toString();
        }
        s.append('"');
        for (char ch : o.toString().toCharArray()) {
            if (ch == '"' || ch == '\\') {
                s.append('\\').append(ch);
            } else if (ch < 0x20) {
                s.append(String.format("\\u%04x", (int) ch));
            } else {
                s.append(ch);
            }
        }
        return s.append('"').toString();
    }
}
