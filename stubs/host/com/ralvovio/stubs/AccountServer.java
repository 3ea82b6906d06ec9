// STAND-IN for the panel / account server that the app talks to (described below); host side, not app code.
package com.ralvovio.stubs;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * STAND-IN for the panel / account server that the app's UserApi talks to. It is not the real
 * service: an in-memory HTTP server on 127.0.0.1 that does the work for real (users, sessions,
 * email codes, captcha tokens, plans, promo codes, orders and their payment page, tickets,
 * notices, invites and commission, traffic) and forgets everything when stopped. Nothing is ever
 * paid by itself: an order is paid only by the "Pay" button of the payment page it serves.
 *
 * The start command runs it (-Daccount.port=…; default 8099). The email "sent" with a code is printed and readable at GET /dev/mail?email=…; usage can be
 * recorded with POST /dev/traffic (email, u, d in bytes).
 */
public class AccountServer {
    private static final long GB = 1024L * 1024 * 1024;
    private static final long DAY = 86400L;

    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static final class Req {
        String method;
        String path;
        Map<String, List<String>> params = new HashMap<>();
        User user;

        String p(String k) {
            List<String> v = params.get(k);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        String need(String k, String message) {
            String v = p(k);
            if (v == null || v.trim().isEmpty()) {
                throw new Fail(400, message);
            }
            return v.trim();
        }

        User user() {
            if (user == null) {
                throw new Fail(403, "Not signed in");
            }
            return user;
        }
    }

    interface Route {
        Object handle(Req r) throws Exception;
    }

    static final class User {
        int id;
        String email, password, token, plan, lastCheckin;
        long balance, commission, commissionTotal, expiredAt, transferEnable, u, d, today;
        Integer invitedBy;
        List<String> codes = new ArrayList<>();
        List<Map<String, Object>> traffic = new ArrayList<>();
        List<Map<String, Object>> commissions = new ArrayList<>();
    }

    static final class Order {
        String no, planId, period;
        int userId, status, total, discount;
        long createTime;
    }

    static final class Ticket {
        int id, userId, level, status, replyStatus;
        String subject;
        long createdAt;
        List<Map<String, Object>> messages = new ArrayList<>();
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> emailCodes = new HashMap<>();
    private final Map<String, Long> captchaTokens = new HashMap<>();
    private final Map<String, Map<String, Object>> plans = new LinkedHashMap<>();
    private final Map<String, int[]> coupons = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Ticket> tickets = new ArrayList<>();
    private final List<Map<String, Object>> notices = new ArrayList<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer server;
    private int commissionRate = 10;
    /** Whether the config offers the loginless (free) lines; -Daccount.loginless=true turns it on. */
    public boolean loginless = Boolean.getBoolean("account.loginless");

    public AccountServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::serve);
        seed();
        routes();
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> cycle(String name, int cents, String value) {
        return map("name", name, "price", String.format("%.2f", cents / 100.0), "priceValue", cents, "value", value);
    }

    private void seed() {
        addPlan("1", "Basic", "<p>100 GB a month, 3 devices</p>", 100, cycle("Month", 1500, "month_price"),
                cycle("Quarter", 4000, "quarter_price"), cycle("Year", 15000, "year_price"));
        addPlan("2", "Pro", "<p>500 GB a month, 10 devices</p>", 500, cycle("Month", 3000, "month_price"),
                cycle("Year", 30000, "year_price"));
        coupons.put("SAVE10", new int[]{2, 10});
        coupons.put("MINUS5", new int[]{1, 500});
        notices.add(map("id", "1", "title", "Welcome", "content", "<p>Thanks for using the service.</p>", "created_at", now() - 7 * DAY));
        notices.add(map("id", "2", "title", "Maintenance", "content", "<p>Short maintenance on Sunday night.</p>", "created_at", now() - DAY));
    }

    @SafeVarargs
    private final void addPlan(String id, String name, String content, long gb, Map<String, Object>... cycles) {
        List<Map<String, Object>> list = new ArrayList<>(List.of(cycles));
        plans.put(id, map("id", id, "name", name, "content", content, "payCycle", cycles[0],
                "resetPayCycle", cycle("Data reset", 500, "reset_price"), "payCycles", list, "transferEnable", gb));
    }

    private Map<String, Object> plan(String id) {
        Map<String, Object> p = plans.get(id);
        if (p == null) {
            throw new Fail(404, "Plan not found");
        }
        return p;
    }

    private static int days(String period) {
        switch (period) {
            case "quarter_price": return 90;
            case "year_price": return 365;
            default: return 30;
        }
    }

    // ---- HTTP plumbing ----

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json";
        String body;
        Req r = new Req();
        try {
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            parse(ex.getRequestURI().getRawQuery(), r.params);
            if ("POST".equals(r.method)) {
                parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), r.params);
            }
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            synchronized (this) {
                if (cookie != null && cookie.startsWith("session=")) {
                    r.user = sessions.get(cookie.substring(8).split(";")[0]);
                }
                Route route = routes.get(r.method + " " + r.path);
                if (route == null && r.path.startsWith("/pay/")) {
                    route = this::payPage;
                }
                if (route == null) {
                    throw new Fail(404, "No such endpoint: " + r.method + " " + r.path);
                }
                Object out = route.handle(r);
                if (out instanceof Session) {
                    ex.getResponseHeaders().add("Set-Cookie", "session=" + ((Session) out).token + "; Path=/");
                    out = ((Session) out).body;
                }
                if (out instanceof Page) {
                    type = ((Page) out).type;
                    body = ((Page) out).text;
                } else {
                    body = JSON.toJSONString(out);
                }
            }
        } catch (Fail f) {
            status = f.status;
            body = JSON.toJSONString(map("message", f.getMessage()));
        } catch (Exception e) {
            status = 500;
            body = JSON.toJSONString(map("message", String.valueOf(e)));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void parse(String text, Map<String, List<String>> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    static final class Session {
        final String token;
        final Object body;

        Session(String token, Object body) {
            this.token = token;
            this.body = body;
        }
    }

    static final class Page {
        final String type, text;

        Page(String type, String text) {
            this.type = type;
            this.text = text;
        }
    }

    private Session signIn(User u, Object body) {
        String t = token(24);
        sessions.put(t, u);
        return new Session(t, body);
    }

    private static Map<String, Object> ok() {
        return map();
    }

    private void on(String key, Route r) {
        routes.put(key, r);
    }

    // ---- endpoints ----

    private void routes() {
        on("GET /client/test", r -> new Page("text/plain", "ok"));
        on("GET /client/api/v1/config", r -> map("hosts", List.of(url()), "email", "support@localhost", "tg", "",
                "crisp", "", "target", 1, "codeRegister", 1, "codeLogin", 0, "captchaRegister", 1, "captchaLogin", 0,
                "captchaCheckin", 0, "notice", 1, "checkin", 1, "lineExcludeLoc", 0, "loginless", loginless ? 1 : 0, "loginlessLink", loginless ? "/api/v1/client/free?lt=1" : "", "malioPlans", 0,
                "paymentConfig", map("currency", "CNY", "payTypes", List.of(map("id", "2", "name", "Card (stand-in page)", "method", "card", "type", 0, "value", "card")))));
        on("GET /client/api/v1/version", r -> map("code", 2, "name", "1.1.0", "url", url() + "/download/app.apk",
                "content", "Bug fixes and a faster connect screen.", "forceUpload", false));
        on("GET /download/app.apk", r -> new Page("application/vnd.android.package-archive", "APK 1.1.0"));

        on("POST /api/v1/passport/comm/sendEmailVerify", r -> {
            String email = r.need("email", "Please enter your email").toLowerCase();
            String code = String.format("%06d", random.nextInt(1_000_000));
            emailCodes.put(email, code);
            System.out.println("[mail to " + email + "] your code is " + code);
            return ok();
        });
        on("GET /dev/mail", r -> map("value", emailCodes.get(r.need("email", "email?").toLowerCase())));
        on("GET /api/v1/passport/comm/captchaToken", r -> {
            r.need("key", "Captcha key missing");
            String t = token(16);
            captchaTokens.put(t, now() + Math.min(600, Long.parseLong(r.p("expire") == null ? "300" : r.p("expire"))));
            return map("value", t);
        });
        on("GET /api/v1/passport/auth/check", r -> map("value", users.containsKey(String.valueOf(r.p("email")).toLowerCase()) ? "1" : "0"));
        on("GET /api/v1/passport/comm/check", r -> map("value", inviter(r.p("code")) != null ? "True" : "False"));
        on("POST /api/v1/passport/auth/register", r -> {
            String email = r.need("email", "Please enter your email").toLowerCase();
            String password = r.need("password", "Please enter your password");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[a-z]{2,}")) {
                throw new Fail(400, "Invalid email address");
            }
            if (users.containsKey(email)) {
                throw new Fail(400, "This email is already registered");
            }
            if (password.length() < 6) {
                throw new Fail(400, "Password must be at least 6 characters");
            }
            checkCode(email, r.p("email_code"));
            Long exp = captchaTokens.remove(String.valueOf(r.p("captcha")));
            if (exp == null || exp < now()) {
                throw new Fail(400, "Captcha check failed");
            }
            User u = new User();
            u.id = users.size() + 1;
            u.email = email;
            u.password = password;
            u.token = token(12);
            User inv = inviter(r.p("invite_code"));
            u.invitedBy = inv == null ? null : inv.id;
            users.put(email, u);
            return signIn(u, ok());
        });
        on("POST /api/v1/passport/auth/login", r -> {
            User u = users.get(String.valueOf(r.p("email")).toLowerCase());
            if (u == null || !u.password.equals(r.p("password"))) {
                throw new Fail(400, "Incorrect email or password");
            }
            return signIn(u, ok());
        });
        on("POST /api/v1/passport/auth/forget", r -> {
            String email = r.need("email", "Please enter your email").toLowerCase();
            User u = users.get(email);
            if (u == null) {
                throw new Fail(400, "This email is not registered");
            }
            checkCode(email, r.p("email_code"));
            String password = r.need("password", "Please enter your password");
            if (password.length() < 6) {
                throw new Fail(400, "Password must be at least 6 characters");
            }
            u.password = password;
            sessions.values().removeIf(x -> x == u);
            Session s = signIn(u, null);
            return new Session(s.token, map("cookie", "session=" + s.token));
        });

        on("GET /api/v1/user/info", r -> map("id", String.valueOf(r.user().id), "email", r.user().email,
                "avatar", "", "money", String.valueOf(r.user().balance)));
        on("GET /api/v1/user/getSubscribe", r -> map("data", userData(r.user())));
        on("POST /api/v1/user/changePassword", r -> {
            User u = r.user();
            if (!u.password.equals(r.p("old_password"))) {
                throw new Fail(400, "The old password is incorrect");
            }
            String np = r.need("new_password", "Please enter the new password");
            if (np.length() < 6) {
                throw new Fail(400, "Password must be at least 6 characters");
            }
            u.password = np;
            return ok();
        });
        on("POST /api/v1/user/update", r -> {
            User u = r.user();
            if (r.p("password") != null) {
                checkCode(u.email, r.p("code"));
                u.password = r.p("password");
            }
            return ok();
        });
        on("POST /api/v1/user/checkin", r -> {
            User u = r.user();
            String today = java.time.LocalDate.now().toString();
            if (today.equals(u.lastCheckin)) {
                throw new Fail(400, "You have already checked in today");
            }
            u.lastCheckin = today;
            u.transferEnable += 100L * 1024 * 1024;
            return map("msg", "Checked in: +100 MB");
        });
        on("GET /api/v1/user/stat/getTrafficLog", r -> r.user().traffic);
        on("POST /dev/traffic", r -> {
            User u = users.get(r.need("email", "email?").toLowerCase());
            long up = Long.parseLong(r.need("u", "u?")), down = Long.parseLong(r.need("d", "d?"));
            u.u += up;
            u.d += down;
            u.today += up + down;
            u.traffic.add(0, map("record", now() * 1000, "u", up, "d", down, "rate", "1.0"));
            return ok();
        });
        on("GET /api/v1/client/subscribe", r -> {
            User u = null;
            for (User x : users.values()) {
                if (x.token.equals(r.p("token"))) {
                    u = x;
                }
            }
            if (u == null || u.plan == null || u.expiredAt < now()) {
                throw new Fail(403, "No active plan");
            }
            if ("clash".equals(r.p("flag"))) {
                // Both nodes are on this machine: one on this server's own port (reachable), one on a closed port.
                int port = server.getAddress().getPort();
                return new Page("text/yaml", "proxies:\n  - {name: \"Local node\", type: socks5, server: 127.0.0.1, port: " + port + "}\n"
                        + "  - {name: \"Closed node\", type: socks5, server: 127.0.0.1, port: 1}\n"
                        + "proxy-groups:\n  - {name: Proxy, type: select, proxies: [\"Local node\", \"Closed node\"]}\nrules:\n  - MATCH,Proxy\n");
            }
            return new Page("text/plain", Base64.getEncoder().encodeToString("socks://127.0.0.1:1080#Local%20node\n".getBytes(StandardCharsets.UTF_8)));
        });

        // The loginless lines: a base64 list of share links, a shadowsocks and a vmess (ws) node on this server's own port.
        on("GET /api/v1/client/free", r -> {
            int port = server.getAddress().getPort();
            Base64.Encoder b64 = Base64.getEncoder();
            String vmess = "{\"ps\":\"Free VM\",\"add\":\"127.0.0.1\",\"port\":\"" + port + "\",\"id\":\"u-1\",\"aid\":\"0\",\"scy\":\"auto\",\"net\":\"ws\",\"host\":\"h\",\"path\":\"/ws\",\"tls\":\"\"}";
            String links = "ss://" + b64.encodeToString("aes-256-gcm:free".getBytes(StandardCharsets.UTF_8)) + "@127.0.0.1:" + port + "#Free%20SS\n"
                    + "vmess://" + b64.encodeToString(vmess.getBytes(StandardCharsets.UTF_8)) + "\n";
            return new Page("text/plain", b64.encodeToString(links.getBytes(StandardCharsets.UTF_8)));
        });

        on("GET /api/v1/guest/plan/fetch", r -> new ArrayList<>(plans.values()));
        on("GET /api/v1/user/plan/fetch", r -> {
            r.user();
            return new ArrayList<>(plans.values());
        });
        on("GET /api/v1/user/plan/detail", r -> plan(r.p("id")));
        on("POST /api/v1/user/coupon/check", r -> {
            String code = r.need("code", "Please enter a promo code");
            plan(r.p("plan_id"));
            int[] c = coupons.get(code.toUpperCase());
            if (c == null) {
                throw new Fail(400, "This promo code is not valid");
            }
            return map("code", code.toUpperCase(), "type", c[0], "value", c[1]);
        });
        on("POST /api/v1/user/order/save", r -> map("value", createOrder(r.user(), r.p("plan_id"), r.need("period", "Please choose a cycle"), r.p("coupon_code")).no));
        on("POST /api/v1/user/plan/renew", r -> {
            createOrder(r.user(), r.need("plan_id", "Plan?"), "month_price", null);
            return ok();
        });
        on("POST /api/v1/user/order/recharge", r -> {
            double yuan;
            try {
                yuan = Double.parseDouble(r.need("amount", "Please enter an amount"));
            } catch (NumberFormatException e) {
                throw new Fail(400, "Please enter an amount");
            }
            if (yuan <= 0) {
                throw new Fail(400, "Please enter an amount");
            }
            Order o = newOrder(r.user(), null, "deposit");
            o.total = (int) Math.round(yuan * 100);
            return map("value", o.no);
        });
        on("GET /api/v1/user/order/fetch", r -> {
            List<Object> list = new ArrayList<>();
            for (Order o : orders.values()) {
                if (o.userId == r.user().id) {
                    list.add(0, orderJson(o));
                }
            }
            return list;
        });
        on("GET /api/v1/user/order/detail", r -> orderJson(order(r, r.p("trade_no"))));
        on("GET /api/v1/user/order/check", r -> orderJson(order(r, r.p("trade_no"))));
        on("POST /api/v1/user/order/cancel", r -> {
            Order o = order(r, r.p("trade_no"));
            if (o.status != 0) {
                throw new Fail(400, "Only a pending order can be cancelled");
            }
            o.status = 2;
            return ok();
        });
        on("GET /api/v1/user/order/getPaymentMethod", r -> List.of(
                map("id", "1", "name", "Balance", "method", "balance", "type", 0, "value", "balance"),
                map("id", "2", "name", "Card (stand-in page)", "method", "card", "type", 1, "value", "card")));
        on("POST /api/v1/user/order/checkout", r -> {
            Order o = order(r, r.p("trade_no"));
            if (o.status != 0) {
                throw new Fail(400, "This order is not pending");
            }
            String method = r.need("method", "Please choose a payment method");
            return map("value", url() + "/pay/" + o.no + "?method=" + method);
        });

        on("GET /api/v1/user/ticket/fetch", r -> {
            List<Object> list = new ArrayList<>();
            for (Ticket t : tickets) {
                if (t.userId == r.user().id) {
                    list.add(0, map("id", String.valueOf(t.id), "subject", t.subject, "level", t.level,
                            "status", t.status, "reply_status", t.replyStatus, "created_at", t.createdAt));
                }
            }
            return list;
        });
        on("GET /api/v1/user/ticket/detail", r -> {
            Ticket t = ticket(r, r.p("id"));
            List<Object> msgs = new ArrayList<>();
            for (Map<String, Object> m : t.messages) {
                Map<String, Object> c = new LinkedHashMap<>(m);
                c.put("is_me", m.get("user_id").equals(r.user().id));
                msgs.add(c);
            }
            return map("id", String.valueOf(t.id), "subject", t.subject, "level", t.level, "status", t.status,
                    "created_at", t.createdAt, "message", msgs);
        });
        on("POST /api/v1/user/ticket/save", r -> {
            Ticket t = new Ticket();
            t.subject = r.need("subject", "Please enter a title");
            String msg = r.need("message", "Please enter a message");
            t.id = tickets.size() + 1;
            t.userId = r.user().id;
            t.level = r.p("level") == null ? 1 : Integer.parseInt(r.p("level"));
            t.createdAt = now();
            t.messages.add(map("id", "1", "user_id", t.userId, "message", msg));
            tickets.add(t);
            return ok();
        });
        on("POST /api/v1/user/ticket/reply", r -> {
            Ticket t = ticket(r, r.p("id"));
            if (t.status == 1) {
                throw new Fail(400, "This ticket is closed");
            }
            t.messages.add(map("id", String.valueOf(t.messages.size() + 1), "user_id", r.user().id,
                    "message", r.need("message", "Please enter a message")));
            t.replyStatus = 0;
            return ok();
        });
        on("POST /api/v1/user/ticket/close", r -> {
            ticket(r, r.p("id")).status = 1;
            return ok();
        });
        on("GET /api/v1/user/notice/fetch", r -> {
            List<Object> list = new ArrayList<>(notices);
            java.util.Collections.reverse(list);
            return list;
        });

        on("GET /api/v1/user/invite/fetch", r -> {
            User u = r.user();
            List<Object> codes = new ArrayList<>();
            for (String c : u.codes) {
                codes.add(map("code", c));
            }
            long invited = users.values().stream().filter(x -> x.invitedBy != null && x.invitedBy == u.id).count();
            return map("codes", codes, "stat", List.of(invited, u.commissionTotal, 0L, (long) commissionRate, u.commission));
        });
        on("GET /api/v1/user/invite/save", r -> {
            if (r.user().codes.size() >= 5) {
                throw new Fail(400, "At most 5 invite codes");
            }
            r.user().codes.add(token(6));
            return ok();
        });
        on("GET /api/v1/user/invite/details", r -> r.user().commissions);
        on("GET /api/v1/user/comm/config", r -> map("withdrawClosed", 0, "withdrawMethod", List.of("Alipay", "USDT")));
        on("POST /api/v1/user/transfer", r -> {
            long cents = cents(r.need("transfer_amount", "Please enter an amount"));
            User u = r.user();
            if (cents <= 0 || cents > u.commission) {
                throw new Fail(400, "Your commission balance is not enough");
            }
            u.commission -= cents;
            u.balance += cents;
            return ok();
        });
        on("POST /api/v1/user/withdraw", r -> {
            long cents = cents(r.need("withdraw_amount", "Please enter an amount"));
            r.need("withdraw_method", "Please choose a withdrawal method");
            User u = r.user();
            if (cents <= 0 || cents > u.commission) {
                throw new Fail(400, "Your commission balance is not enough");
            }
            u.commission -= cents;
            Ticket t = new Ticket();
            t.id = tickets.size() + 1;
            t.userId = u.id;
            t.subject = "Withdrawal request";
            t.createdAt = now();
            t.messages.add(map("id", "1", "user_id", u.id, "message", "Withdraw " + cents / 100.0 + " by " + r.p("withdraw_method")));
            tickets.add(t);
            return ok();
        });
        on("GET /api/v1/user/shareUrl", r -> {
            if (r.user().codes.isEmpty()) {
                r.user().codes.add(token(6));
            }
            return map("shareUrl", url() + "/#/register?code=" + r.user().codes.get(0));
        });
    }

    /** The app sends commission amounts in cents ("0.10" is sent as "10"). */
    private static long cents(String amount) {
        try {
            return Long.parseLong(amount.trim());
        } catch (NumberFormatException e) {
            throw new Fail(400, "Please enter an amount");
        }
    }

    private void checkCode(String email, String code) {
        String expected = emailCodes.get(email);
        if (expected == null || !expected.equals(code)) {
            throw new Fail(400, "The email code is incorrect");
        }
        emailCodes.remove(email);
    }

    private User inviter(String code) {
        for (User u : users.values()) {
            if (code != null && u.codes.contains(code)) {
                return u;
            }
        }
        return null;
    }

    private Map<String, Object> userData(User u) {
        return map("id", String.valueOf(u.id), "email", u.email, "plan", u.plan == null ? null : plans.get(u.plan),
                "resetDays", u.plan == null ? null : 30 - java.time.LocalDate.now().getDayOfMonth() % 30,
                "subscribeUrl", url() + "/api/v1/client/subscribe?token=" + u.token, "expiredAt", u.expiredAt,
                "transferEnable", u.transferEnable, "u", u.u, "d", u.d, "today", u.today);
    }

    private Order newOrder(User u, String planId, String period) {
        Order o = new Order();
        o.no = String.valueOf(System.currentTimeMillis()) + (orders.size() + 1);
        o.userId = u.id;
        o.planId = planId;
        o.period = period;
        o.createTime = now();
        orders.put(o.no, o);
        return o;
    }

    private Order createOrder(User u, String planId, String period, String coupon) {
        Map<String, Object> p = plan(planId);
        if ("reset_price".equals(period) && !planId.equals(u.plan)) {
            throw new Fail(400, "Data reset needs this plan to be active");
        }
        Map<String, Object> cyc = cycleFor(p, period);
        if (cyc == null) {
            throw new Fail(400, "This plan has no such cycle");
        }
        int price = (Integer) cyc.get("priceValue");
        int discount = 0;
        if (coupon != null && !coupon.isEmpty()) {
            int[] c = coupons.get(coupon.toUpperCase());
            if (c == null) {
                throw new Fail(400, "This promo code is not valid");
            }
            discount = c[0] == 1 ? Math.min(price, c[1]) : price * c[1] / 100;
        }
        Order o = newOrder(u, planId, period);
        o.total = price - discount;
        o.discount = discount;
        return o;
    }

    private Order order(Req r, String no) {
        Order o = no == null ? null : orders.get(no);
        if (o == null || o.userId != r.user().id) {
            throw new Fail(404, "Order not found");
        }
        return o;
    }

    private Ticket ticket(Req r, String id) {
        for (Ticket t : tickets) {
            if (String.valueOf(t.id).equals(id) && t.userId == r.user().id) {
                return t;
            }
        }
        throw new Fail(404, "Ticket not found");
    }

    /** The plan's cycle for this period: its reset cycle for a data reset, else the pay cycle of that value. */
    private static Map<String, Object> cycleFor(Map<String, Object> plan, String period) {
        if ("reset_price".equals(period)) {
            return (Map<String, Object>) plan.get("resetPayCycle");
        }
        for (Object c : (List<?>) plan.get("payCycles")) {
            if (period.equals(((Map<?, ?>) c).get("value"))) {
                return (Map<String, Object>) c;
            }
        }
        return null;
    }

    /** An order's plan carries, as its payCycle, the cycle that the order was made for. */
    private Map<String, Object> orderJson(Order o) {
        Map<String, Object> plan = map("id", "0", "name", "Balance recharge");
        if (o.planId != null) {
            plan = new LinkedHashMap<>(plans.get(o.planId));
            plan.put("payCycle", cycleFor(plan, o.period));
        }
        return map("no", o.no, "plan", plan, "reset", "reset_price".equals(o.period),
                "status", o.status, "createTime", o.createTime * 1000, "totalAmount", o.total, "discountAmount", o.discount,
                "surplusAmount", 0, "balanceAmount", 0);
    }

    /** The payment page: GET shows the order and a Pay button, POST (the button) pays it. */
    private Object payPage(Req r) {
        Order o = orders.get(r.path.substring(5));
        if (o == null) {
            throw new Fail(404, "Order not found");
        }
        String method = String.valueOf(r.p("method"));
        String msg = "";
        if ("POST".equals(r.method) && o.status == 0) {
            User u = users.values().stream().filter(x -> x.id == o.userId).findFirst().get();
            if ("balance".equals(method) && u.balance < o.total) {
                msg = "<p id='error'>Balance is not enough.</p>";
            } else {
                if ("balance".equals(method)) {
                    u.balance -= o.total;
                }
                paid(u, o);
            }
        }
        String state = o.status == 0 ? "Pending" : o.status == 2 ? "Cancelled" : "Paid";
        return new Page("text/html", "<html><body><h1>Order " + o.no + "</h1><p>Amount: " + o.total / 100.0
                + "</p><p id='status'>" + state + "</p>" + msg + (o.status == 0
                ? "<form method='post' action='/pay/" + o.no + "?method=" + method + "'><button id='pay'>Pay</button></form>" : "")
                + "</body></html>");
    }

    private void paid(User u, Order o) {
        o.status = 1;
        if ("deposit".equals(o.period)) {
            u.balance += o.total;
        } else if ("reset_price".equals(o.period)) {
            u.u = 0;
            u.d = 0;
            u.today = 0;
        } else {
            Map<String, Object> p = plans.get(o.planId);
            long from = o.planId.equals(u.plan) && u.expiredAt > now() ? u.expiredAt : now();
            u.plan = o.planId;
            u.expiredAt = from + days(o.period) * DAY;
            u.transferEnable = (Long) p.get("transferEnable") * GB;
        }
        if (u.invitedBy != null && o.total > 0) {
            for (User inv : users.values()) {
                if (inv.id == u.invitedBy) {
                    long c = (long) o.total * commissionRate / 100;
                    inv.commission += c;
                    inv.commissionTotal += c;
                    inv.commissions.add(0, map("id", String.valueOf(inv.commissions.size() + 1), "created_at", now(),
                            "get_amount", c, "balance", 0));
                }
            }
        }
    }
}
