/*
 * Working replacement for the app's own server, which can't be had here: a plain JDK HTTP server
 * that answers every IHttpService action at index.php?g=admin&m=app&a=<action> (form fields, or
 * multipart with files), keeps its state in memory and computes each reply from the request and
 * that state. Seed data (lines, fences, cities, drivers, news, coupons, version, a sample user)
 * comes from seed.json beside this file. Replies use the envelope the app's HTTP layer reads:
 * {"status":1,"info":"…","data":…}; status 0 is a refusal or "nothing found".
 * It also serves the update file and uploaded images under /files/.
 * Start it alone: mvn -q compile exec:java -Dexec.mainClass=replacement.AppServer [-Dexec.args=PORT]
 */
package replacement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import com.dalrevex.framework.common.base.tools.MD5Util;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class AppServer {

    private static final int PAGE_SIZE = 10;
    /** Actions that need the signed-in user given as user_id. */
    private static final java.util.Set<String> SIGNED_IN = java.util.Set.of("bindPhone", "goModifiedPwd", "setPayPwd", "goChargePayOrder", "getMyWalletData", "gobandCard", "gowithdraw", "getMyBonus", "addBonus", "getMyShare", "goCommision");
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Random random = new Random();
    private final JsonObject seed;
    private final List<Map<String, String>> users = new ArrayList<>();
    private final List<Map<String, String>> orders = new ArrayList<>();
    private final List<Map<String, String>> payments = new ArrayList<>();
    private final List<Map<String, String>> userCoupons = new ArrayList<>();
    private final List<Map<String, String>> withdrawals = new ArrayList<>();
    private final List<Map<String, String>> comments = new ArrayList<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The last SMS code sent for each type to each phone, under "type:phone". */
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private int nextId = 1000;

    private AppServer(int port, Path seedFile) throws IOException {
        seed = JsonParser.parseString(Files.readString(seedFile, StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement u : seed.getAsJsonArray("users")) {
            Map<String, String> user = record(u.getAsJsonObject());
            user.put("user_pass", MD5Util.MD5Encode(user.remove("password"), "UTF-8"));
            user.put("paypwd", user.containsKey("paypassword") ? MD5Util.MD5Encode(user.remove("paypassword"), "UTF-8") : "");
            users.add(user);
        }
        for (JsonElement c : seed.getAsJsonArray("comments")) {
            comments.add(record(c.getAsJsonObject()));
        }
        // The update file is 64 KiB of new random bytes on each start, not a signed APK, so
        // Android's package installer refuses it and only the download itself can be exercised.
        byte[] update = new byte[64 * 1024];
        random.nextBytes(update);
        files.put("passengers.apk", update);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the given port (0 picks a free one) with the seed file beside this source. */
    public static AppServer start(int port) throws IOException {
        return new AppServer(port, Path.of(System.getProperty("passengers.seed", "stubs/replacement/seed.json")));
    }

    public static void main(String[] args) throws IOException {
        AppServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("app server replacement at " + server.baseUrl());
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The code the last SMS of this type to this phone carried, as its owner reads it. */
    public String sentCode(String type, String phone) {
        return codes.get(type + ":" + phone);
    }

    /** Whether the form carries the code last sent for this type to this phone; a used code is gone. */
    private boolean codeOk(Map<String, String> f, String type, String phone) {
        return f.getOrDefault("code", "").equals(codes.get(type + ":" + phone)) && codes.remove(type + ":" + phone) != null;
    }

    public void stop() {
        server.stop(0);
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] body = files.get(path.substring("/files/".length()));
                send(ex, body == null ? 404 : 200, body == null ? new byte[0] : body, "application/octet-stream");
                return;
            }
            Map<String, String> form = new HashMap<>();
            Map<String, byte[]> uploads = new HashMap<>();
            parseQuery(ex.getRequestURI().getRawQuery(), form);
            byte[] raw = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(raw, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), form, uploads);
            } else {
                parseQuery(new String(raw, StandardCharsets.UTF_8), form);
            }
            String html = page(form.getOrDefault("a", ""), form.get("id"));
            if (html != null) {
                send(ex, 200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
                return;
            }
            JsonObject reply;
            synchronized (this) {
                reply = dispatch(form.getOrDefault("a", ""), form, uploads);
            }
            send(ex, 200, GSON.toJson(reply).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void parseQuery(String query, Map<String, String> form) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> form, Map<String, byte[]> uploads) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt < 0) {
                continue;
            }
            String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
            String value = part.substring(headerEnd + 4, part.length() - 2);
            if (headers.contains("filename=\"")) {
                uploads.put(name, value.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                form.put(name, new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    // ------------------------------------------------------------------ pages

    /**
     * The pages the app opens in its web views: a news item by id, the tariff from the lines' and
     * the index's prices, the other texts from the seed; null for an action that is no page.
     */
    private String page(String action, String id) {
        StringBuilder body = new StringBuilder();
        String title;
        if (action.equals("getNewsDetail")) {
            Map<String, String> news = find(seedList("news"), "id", id);
            title = news == null ? "资讯" : news.get("post_title");
            body.append("<p>").append(news == null ? "该资讯不存在" : news.get("add_time") + "　阅读 " + news.get("post_hits")).append("</p>");
        } else if (action.equals("getJiFee")) {
            title = "资费详情";
            body.append("<table><tr><th>线路</th><th>拼车（元/人）</th><th>包车（元）</th><th>预约金（拼车/包车）</th></tr>");
            for (Map<String, String> l : seedList("lines")) {
                body.append("<tr><td>").append(l.get("startname")).append(" — ").append(l.get("endname"))
                        .append("</td><td>").append(l.get("lineprice")).append("</td><td>").append(l.get("linepriceb"))
                        .append("</td><td>").append(l.get("bookPricep")).append(" / ").append(l.get("bookPriceb")).append("</td></tr>");
            }
            Map<String, String> day = record(seed.getAsJsonObject("bookdayset"));
            body.append("</table><p>未开通线路：").append(seed.get("kmprice").getAsString()).append(" 元/公里</p><p>包车：4座 ")
                    .append(day.get("allprice")).append(" 元/天（预约金 ").append(day.get("bookprice")).append("），7座 ")
                    .append(day.get("allprice7")).append(" 元/天（预约金 ").append(day.get("bookprice7")).append("）</p>");
        } else if (seed.getAsJsonObject("pages").has(action)) {
            title = seed.getAsJsonObject("pages").getAsJsonArray(action).get(0).getAsString();
            body.append("<p>").append(seed.getAsJsonObject("pages").getAsJsonArray(action).get(1).getAsString()).append("</p>");
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>";
    }

    // ------------------------------------------------------------------ envelope helpers

    private static JsonObject ok(Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("info", "ok");
        reply.add("data", GSON.toJsonTree(data));
        return reply;
    }

    private static JsonObject fail(String info) {
        return fail(0, info);
    }

    private static JsonObject fail(int status, String info) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", status);
        reply.addProperty("info", info);
        return reply;
    }

    private static Map<String, String> record(JsonObject o) {
        Map<String, String> r = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            r.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        }
        return r;
    }


    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static double num(String s) {
        return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    private static <T> List<T> page(List<T> all, String page) {
        int p = Math.max(1, page == null || page.isEmpty() ? 1 : Integer.parseInt(page));
        int from = Math.min(all.size(), (p - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        for (Map<String, String> r : list) {
            if (value != null && value.equals(r.get(key))) {
                return r;
            }
        }
        return null;
    }

    private List<Map<String, String>> seedList(String name) {
        List<Map<String, String>> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) {
            list.add(record(e.getAsJsonObject()));
        }
        return list;
    }

    private Map<String, Object> profile(Map<String, String> u) {
        Map<String, Object> p = new LinkedHashMap<>();
        for (String k : new String[]{"id", "avatar", "user_nicename", "user_login", "idcardno", "score", "star", "sex", "age",
                "signature", "industry", "vocation"}) {
            p.put(k, u.getOrDefault(k, ""));
        }
        p.put("paypwd", u.getOrDefault("paypwd", "").isEmpty() ? "" : "1");
        return p;
    }

    private Map<String, String> newUser(String phone, String pass) {
        Map<String, String> u = new LinkedHashMap<>();
        u.put("id", newId());
        u.put("user_login", phone);
        u.put("user_pass", pass);
        u.put("user_nicename", phone);
        u.put("avatar", "");
        u.put("score", "0");
        u.put("star", "0");
        u.put("sex", "1");
        u.put("user_money", "0.00");
        u.put("paypwd", "");
        u.put("referrer", "");
        u.put("addtime", now());
        users.add(u);
        return u;
    }

    // ------------------------------------------------------------------ actions

    private JsonObject dispatch(String action, Map<String, String> f, Map<String, byte[]> uploads) {
        Map<String, String> user = find(users, "id", f.get("user_id"));
        if (user == null && SIGNED_IN.contains(action)) {
            return fail("请先登录");
        }
        switch (action) {
            case "getIndexData": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("kftel", seed.get("kftel").getAsString());
                data.put("kmprice", seed.get("kmprice").getAsString());
                data.put("bookdayset", record(seed.getAsJsonObject("bookdayset")));
                data.put("slides", seed.get("slides"));
                List<Map<String, String>> news = seedList("news");
                data.put("latestnews", news.isEmpty() ? null : news.get(0));
                return ok(data);
            }
            case "getAppFlash":
                return ok(seed.get("flash"));
            case "getAllGameList":
                return ok(new ArrayList<>());
            case "goLogin": {
                Map<String, String> u = find(users, "user_login", f.get("phone"));
                if (u == null) {
                    return fail("该手机号未注册");
                }
                if (!u.get("user_pass").equals(f.get("user_pass"))) {
                    return fail("密码错误");
                }
                return ok(profile(u));
            }
            case "goLoginOthers": {
                Map<String, String> u = find(users, "openid", f.get("open_id"));
                if (f.getOrDefault("open_id", "").isEmpty()) {
                    return fail("授权失败");
                }
                if (u == null) {
                    u = newUser("", "");
                    u.put("openid", f.get("open_id"));
                    u.put("user_nicename", f.getOrDefault("nick_name", ""));
                    u.put("avatar", f.getOrDefault("img", ""));
                }
                return ok(profile(u));
            }
            case "getVerifyCode": {
                String phone = f.getOrDefault("phone", "");
                String type = f.getOrDefault("type", "");
                boolean registered = find(users, "user_login", phone) != null;
                if (type.equals("1") && registered) {
                    return fail("该手机号已注册");
                }
                if ((type.equals("2") || type.equals("3")) && !registered) {
                    return fail("该手机号未注册");
                }
                if (type.equals("4") && registered) {
                    return fail("该手机号已绑定其他账号");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                // the SMS the user would get: read it on this server's console
                System.out.println("SMS to " + phone + " (type " + type + "): " + code);
                codes.put(type + ":" + phone, code);
                return ok("验证码已发送");
            }
            case "bindPhone": {
                if (!codeOk(f, "4", f.get("phone"))) {
                    return fail("验证码不正确");
                }
                if (find(users, "user_login", f.get("phone")) != null) {
                    return fail("该手机号已绑定其他账号");
                }
                user.put("user_login", f.get("phone"));
                return ok("绑定成功");
            }
            case "goRegister": {
                if (!codeOk(f, "1", f.get("phone"))) {
                    return fail("验证码不正确");
                }
                if (find(users, "user_login", f.get("phone")) != null) {
                    return fail("该手机号已注册");
                }
                return ok(newUser(f.get("phone"), f.get("user_pass")).get("id"));
            }
            case "goFindPwd": {
                if (!codeOk(f, "2", f.get("phone"))) {
                    return fail("验证码不正确");
                }
                Map<String, String> u = find(users, "user_login", f.get("phone"));
                if (u == null) {
                    return fail("该手机号未注册");
                }
                u.put("user_pass", f.get("user_pass"));
                return ok("密码已重置");
            }
            case "goModifiedPwd": {
                if (!user.get("user_pass").equals(f.get("user_oldpass"))) {
                    return fail("原密码错误");
                }
                user.put("user_pass", f.get("user_pass"));
                return ok("密码修改成功");
            }
            case "goFeedBack": {
                if (f.getOrDefault("msg_content", "").trim().isEmpty()) {
                    return fail("请填写反馈内容");
                }
                Map<String, String> fb = new LinkedHashMap<>();
                fb.put("user_id", f.getOrDefault("user_id", ""));
                fb.put("msg_content", f.get("msg_content"));
                feedback.add(fb);
                return ok("感谢您的反馈");
            }
            case "goPerfectUserData": {
                if (user == null) {
                    return fail("用户不存在");
                }
                for (String k : new String[]{"sex", "idcardno", "realname", "homeaddress", "user_email"}) {
                    user.put(k, f.getOrDefault(k, ""));
                }
                return ok("资料已完善");
            }
            case "getSelfInfos":
                return user == null ? fail("用户不存在") : ok(profile(user));
            case "goModifiedSelfInfo": {
                if (user == null) {
                    return fail("用户不存在");
                }
                for (String k : new String[]{"user_nicename", "sex", "age", "signature", "industry", "vocation"}) {
                    if (!f.getOrDefault(k, "").isEmpty()) {
                        user.put(k, f.get(k));
                    }
                }
                return ok(profile(user));
            }
            case "goModifiedAvatar": {
                if (user == null || !uploads.containsKey("avatar")) {
                    return fail("上传失败");
                }
                String name = "avatar_" + user.get("id") + "_" + newId() + ".jpg";
                files.put(name, uploads.get("avatar"));
                user.put("avatar", baseUrl() + "files/" + name);
                return ok(user.get("avatar"));
            }
            case "getNewsList":
                return ok(page(seedList("news"), f.get("page")));
            case "getAppUpdate":
                return ok(Map.of("versioncode", seed.get("versioncode").getAsString(), "url", baseUrl() + "files/passengers.apk"));
            case "getNewCityList":
                return ok(seed.get("cities"));
            case "getDistrictWeilan": {
                for (JsonElement c : seed.getAsJsonArray("cities")) {
                    for (JsonElement d : c.getAsJsonObject().getAsJsonArray("subcity")) {
                        if (f.getOrDefault("district", "").endsWith(d.getAsJsonObject().get("name").getAsString())) {
                            return ok(Map.of("weilan", d.getAsJsonObject().get("weilan").getAsString()));
                        }
                    }
                }
                return ok(Map.of("weilan", ""));
            }
            case "getAllLineList": {
                List<Map<String, String>> lines = new ArrayList<>();
                for (Map<String, String> l : seedList("lines")) {
                    if (f.getOrDefault("city", "").isEmpty() || l.get("city").equals(f.get("city"))) {
                        lines.add(l);
                    }
                }
                return lines.isEmpty() ? fail("暂无线路") : ok(lines);
            }
            case "getSearchLineList": {
                List<Map<String, String>> lines = new ArrayList<>();
                for (Map<String, String> l : seedList("lines")) {
                    if (l.get("startname").contains(f.getOrDefault("startname", "")) && l.get("endname").contains(f.getOrDefault("endname", ""))) {
                        lines.add(l);
                    }
                }
                return lines.isEmpty() ? fail("暂无线路") : ok(lines);
            }
            case "isOpenLine":
            case "getLineBookPrice": {
                Map<String, String> line = line(f.get("startName"), f.get("endName"));
                if (line == null && action.equals("isOpenLine")) {
                    return fail("该线路暂未开通");
                }
                // getLineBookPrice answers a pair with no line with line id "0" and no prices
                boolean car = "2".equals(f.get("type"));
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("lineid", line == null ? "0" : line.get("lineid"));
                d.put("lineprice", line == null ? 0 : num(line.get(car ? "linepriceb" : "lineprice")));
                d.put("bookprice", line == null ? 0 : num(line.get(car ? "bookPriceb" : "bookPricep")));
                d.put("addtime", now());
                return ok(d);
            }
            case "carpooling":
                return createOrder(f, uploads, "1", "person");
            case "intercity":
                return createOrder(f, uploads, "2", "seat");
            case "chartered":
                return createOrder(f, uploads, "4", "day");
            case "goLineBook": {
                // the booking panel: 2 carpool per person, 3 the line's contract price, 4 by the day;
                // a pair with no open line (line id "0") by the km
                String type = f.getOrDefault("orderType", "");
                String price = type.equals("4") ? "day" : "0".equals(f.get("lineId")) ? "km" : type.equals("2") ? "person" : "car";
                return createOrder(f, uploads, type, price);
            }
            case "getOrderDetail": {
                Map<String, String> o = find(orders, "orderid", f.get("orderId"));
                return o == null ? fail("订单不存在") : ok(detail(o));
            }
            case "getOrderListByPhone":
            case "getMyUnfinishedOrder": {
                List<Map<String, String>> mine = new ArrayList<>();
                for (int i = orders.size() - 1; i >= 0; i--) {
                    Map<String, String> o = orders.get(i);
                    boolean unfinished = o.get("status").equals("0") || o.get("status").equals("2") || o.get("status").equals("3");
                    if (o.get("phone").equals(f.get("phone")) && (action.equals("getOrderListByPhone") || unfinished)) {
                        mine.add(o);
                    }
                }
                List<Map<String, String>> shown = action.equals("getOrderListByPhone") ? page(mine, f.get("page")) : mine;
                return shown.isEmpty() ? fail("暂无订单") : ok(shown);
            }
            case "goCancelOrder": {
                Map<String, String> o = find(orders, "orderid", f.get("orderId"));
                if (o == null || !(o.get("status").equals("0") || o.get("status").equals("2"))) {
                    return fail("订单不能取消");
                }
                o.put("cancelreason", f.getOrDefault("type", "1"));
                if (o.get("status").equals("2")) {
                    Map<String, String> owner = find(users, "user_login", o.get("phone"));
                    if (owner != null) {
                        owner.put("user_money", money(num(owner.get("user_money")) + num(o.get("paid"))));
                    }
                    o.put("status", "4");
                } else {
                    o.put("status", "1");
                }
                return ok("订单已取消");
            }
            case "goPayOrder":
                return payOrder(f);
            case "getPrepayId": {
                Map<String, String> p = find(payments, "paysn", f.get("paysn"));
                if (p == null) {
                    return fail("支付单不存在");
                }
                // The prepay_id is built here from the payment number, and no request reaches
                // WeChat Pay, which issues the prepay ids its SDK accepts, so a payment started
                // with this id cannot complete in WeChat.
                return ok(Map.of("prepay_id", "wx" + p.get("paysn"), "nonce_str", Long.toHexString(random.nextLong())));
            }
            case "goUseBalancePay":
                return balancePay(f, user);
            case "setPayPwd": {
                if (!codeOk(f, "3", user.get("user_login"))) {
                    return fail("验证码不正确");
                }
                user.put("paypwd", f.get("pwd"));
                return ok("支付密码设置成功");
            }
            case "goChargePayOrder": {
                if (num(f.get("money")) <= 0) {
                    return fail("请输入充值金额");
                }
                Map<String, String> p = new LinkedHashMap<>();
                p.put("paysn", "CZ" + newId());
                p.put("user_id", user.get("id"));
                p.put("amount", money(num(f.get("money"))));
                p.put("kind", "recharge");
                payments.add(p);
                return ok(Map.of("money", p.get("amount"), "order_sn", p.get("paysn"), "nonce_str", Long.toHexString(random.nextLong())));
            }
            case "getMyWalletData": {
                Map<String, String> d = new LinkedHashMap<>();
                d.put("user_money", user.get("user_money"));
                d.put("user_bonuscount", String.valueOf(coupons(user, false).size()));
                d.put("user_invoicecount", String.valueOf(invoiceable(user.get("user_login")).size()));
                d.put("cartruename", user.getOrDefault("cartruename", ""));
                d.put("bankname", user.getOrDefault("bankname", ""));
                d.put("bankcarno", user.getOrDefault("bankcarno", ""));
                return ok(d);
            }
            case "gobandCard": {
                for (String k : new String[]{"cartruename", "bankname", "bankcarno"}) {
                    user.put(k, f.getOrDefault(k, ""));
                }
                return ok("银行卡绑定成功");
            }
            case "gowithdraw": {
                double amount = num(f.get("money"));
                if (amount > num(user.get("user_money"))) {
                    return fail("余额不足");
                }
                user.put("user_money", money(num(user.get("user_money")) - amount));
                Map<String, String> w = new LinkedHashMap<>();
                w.put("user_id", user.get("id"));
                w.put("add_time", now());
                w.put("money", money(amount));
                w.put("order_sn", "TX" + newId());
                w.put("status", "0");
                w.put("bankcarno", f.getOrDefault("bankcarno", ""));
                withdrawals.add(0, w);
                return ok("提现申请已提交");
            }
            case "getwithdrowlist": {
                List<Map<String, String>> mine = new ArrayList<>();
                for (Map<String, String> w : withdrawals) {
                    if (w.get("user_id").equals(f.get("user_id"))) {
                        mine.add(w);
                    }
                }
                return ok(page(mine, f.get("page")));
            }
            case "getMyBonus": {
                List<Map<String, String>> mine = page(coupons(user, false), f.get("page"));
                return mine.isEmpty() ? fail("暂无优惠券") : ok(mine);
            }
            case "addBonus": {
                Map<String, String> pool = find(seedList("coupons"), "bonussn", f.get("bonusSN"));
                if (pool == null) {
                    return fail("优惠券不存在");
                }
                for (Map<String, String> c : userCoupons) {
                    if (c.get("bonussn").equals(pool.get("bonussn"))) {
                        return fail("优惠券已被领取");
                    }
                }
                pool.put("bonusid", newId());
                pool.put("user_id", user.get("id"));
                pool.put("used", "0");
                userCoupons.add(pool);
                return ok("优惠券添加成功");
            }
            case "getNoIssueInvoice": {
                List<Map<String, String>> list = invoiceable(f.get("phone"));
                return list.isEmpty() ? fail("暂无可开发票的订单") : ok(list);
            }
            case "goIssueInvoice": {
                int count = 0;
                for (String id : f.getOrDefault("orderIds", "").split(",")) {
                    Map<String, String> o = find(orders, "orderid", id.trim());
                    if (o != null && o.get("user_id").equals(f.get("user_id")) && !"1".equals(o.get("invoiced"))) {
                        o.put("invoiced", "1");
                        o.put("invoicetitle", f.getOrDefault("invoiceTitle", ""));
                        count++;
                    }
                }
                return count == 0 ? fail("请选择订单") : ok("发票申请已提交");
            }
            case "getMyShare": {
                return ok(share(user, f.get("page")));
            }
            case "goCommision": {
                double commission = num(share(user, "1").get("totalyjmoney").toString());
                double taken = num(user.getOrDefault("commission_taken", "0"));
                if (commission - taken <= 0) {
                    return fail("暂无可提取的佣金");
                }
                user.put("commission_taken", money(commission));
                user.put("user_money", money(num(user.get("user_money")) + commission - taken));
                return ok("佣金" + money(commission - taken) + "元已转入余额");
            }
            case "share":
                return ok(baseUrl() + "index.php?g=admin&m=app&a=share&id=" + f.getOrDefault("id", ""));
            case "getAroundDriver":
                return ok(around(f.getOrDefault("points", "")));
            case "getCarAndDriverInfo": {
                Map<String, String> d = find(seedList("drivers"), "carno", f.get("carNo"));
                if (d == null) {
                    return fail("车辆不存在");
                }
                Map<String, Object> data = new LinkedHashMap<>(d);
                for (String k : new String[]{"avgstar", "skills", "service", "environment"}) {
                    data.put(k, num(d.get(k)));
                }
                return ok(data);
            }
            case "getDriverSelfComments": {
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> c : comments) {
                    if (c.get("driverid").equals(f.get("driverId"))) {
                        list.add(c);
                    }
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("commentlist", page(list, f.get("page")));
                data.put("commentsize", String.valueOf(list.size()));
                return ok(data);
            }
            case "goDriverComments": {
                Map<String, String> o = find(orders, "orderid", f.get("orderId"));
                if (o == null || !o.get("status").equals("5")) {
                    return fail("订单未完成，不能评价");
                }
                if ("1".equals(o.get("iscomment"))) {
                    return fail("已评价");
                }
                o.put("iscomment", "1");
                Map<String, String> c = new LinkedHashMap<>();
                c.put("driverid", f.getOrDefault("toUid", ""));
                c.put("starlevel", f.getOrDefault("starLevel", "5"));
                c.put("content", f.getOrDefault("content", ""));
                c.put("user_nicename", user == null ? "" : user.get("user_nicename"));
                c.put("avater", user == null ? "" : user.get("avatar"));
                comments.add(0, c);
                return ok("评价成功");
            }
            default:
                return fail("未知接口: " + action);
        }
    }

    private Map<String, String> line(String start, String end) {
        if (start == null || end == null || start.isEmpty() || end.isEmpty()) {
            return null;
        }
        for (Map<String, String> l : seedList("lines")) {
            if (l.get("startname").equals(start) && l.get("endname").equals(end)) {
                return l;
            }
        }
        return null;
    }

    /** price: "person" line price per person, "seat" car price per seat, "car" one car price, "km" the km price, "day" day prices by days and seats. */
    private JsonObject createOrder(Map<String, String> f, Map<String, byte[]> uploads, String type, String price) {
        Map<String, String> user = find(users, "id", f.get("user_id"));
        if (user == null) {
            return fail("请先登录");
        }
        Map<String, String> o = new LinkedHashMap<>();
        String id = newId();
        o.put("orderid", id);
        o.put("ordersn", new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + id);
        o.put("ordertype", type);
        o.put("status", "0");
        o.put("user_id", user.get("id"));
        o.put("phone", user.get("user_login"));
        o.put("addtime", now());
        o.put("gotime", f.getOrDefault("goTime", ""));
        o.put("startname", f.getOrDefault("startName", ""));
        o.put("startpoint", f.getOrDefault("startPoint", ""));
        o.put("endname", type.equals("4") ? "" : f.getOrDefault("endName", ""));
        o.put("personnumber", f.getOrDefault("personNumber", "1"));
        o.put("days", f.getOrDefault("days", ""));
        o.put("desc", f.getOrDefault("desc", ""));
        o.put("isbag", f.getOrDefault("isBag", "0"));
        o.put("ischildren", f.getOrDefault("isChildren", "0"));
        o.put("realname", f.getOrDefault("realname", ""));
        o.put("ridephone", f.getOrDefault("phone", "").isEmpty() ? user.get("user_login") : f.get("phone"));
        for (String file : new String[]{"img", "voice"}) {
            if (uploads.containsKey(file)) {
                String name = file + "_" + id + (file.equals("img") ? ".jpg" : ".amr");
                files.put(name, uploads.get(file));
                o.put(file, baseUrl() + "files/" + name);
            } else {
                o.put(file, "");
            }
        }
        String[] from = f.getOrDefault("startPoint", "").split(",");
        String[] to = f.getOrDefault("endPoint", "").split(",");
        double km = from.length == 2 && to.length == 2 ? distanceKm(num(from[0]), num(from[1]), num(to[0]), num(to[1])) : 0;
        double total;
        double book;
        if (price.equals("day")) {
            JsonObject day = seed.getAsJsonObject("bookdayset");
            boolean seven = "7".equals(f.get("personNumber"));
            double days = num(f.getOrDefault("days", "1"));
            total = num(day.get(seven ? "allprice7" : "allprice").getAsString()) * days;
            book = num(day.get(seven ? "bookprice7" : "bookprice").getAsString()) * days;
            o.put("lineid", "0");
        } else if (price.equals("km")) {
            // no open line: the distance at the km price, nothing booked ahead
            o.put("lineid", "0");
            total = km * num(seed.get("kmprice").getAsString());
            book = 0;
        } else {
            Map<String, String> line = find(seedList("lines"), "lineid", f.get("lineId"));
            if (line == null) {
                return fail("该线路暂未开通");
            }
            o.put("lineid", line.get("lineid"));
            // per person, per seat booked, or one whole car
            double count = price.equals("car") ? 1 : num(o.get("personnumber"));
            boolean car = !price.equals("person");
            total = num(line.get(car ? "linepriceb" : "lineprice")) * count;
            book = num(line.get(car ? "bookPriceb" : "bookPricep")) * count;
        }
        o.put("totalprice", money(total));
        o.put("bookprice", money(book));
        o.put("freeprice", "0.00");
        o.put("paid", "0.00");
        o.put("cancelreason", "0");
        o.put("iscomment", "0");
        o.put("pickuptime", "0");
        o.put("remainpaytype", "0");
        o.put("invoiced", "0");
        o.put("carno", "");
        o.put("carpoints", "");
        o.put("distance", String.format(Locale.ROOT, "%.1f", km));
        o.put("driverid", "");
        orders.add(o);
        return ok(id);
    }

    private Map<String, Object> detail(Map<String, String> o) {
        Map<String, Object> d = new LinkedHashMap<>(o);
        Map<String, String> driver = find(seedList("drivers"), "driverid", o.get("driverid"));
        Map<String, String> info = new LinkedHashMap<>();
        for (String k : new String[]{"driverid", "tel", "img", "drivername", "avgstar", "driversn", "servicecounts"}) {
            info.put(k, driver == null ? (k.equals("avgstar") || k.equals("servicecounts") ? "0" : "") : driver.get(k));
        }
        d.put("driverinfo", info);
        return d;
    }

    /** What an order owes: the deposit first for booked types (2-4), else the total less the booking price and the coupon. */
    private JsonObject payOrder(Map<String, String> f) {
        Map<String, String> o = find(orders, "orderid", f.get("orderId"));
        if (o == null) {
            return fail("订单不存在");
        }
        String status = o.get("status");
        if (status.equals("3") || status.equals("5")) {
            return fail(-2, "订单已支付");
        }
        if (!status.equals("0") && !status.equals("2")) {
            return fail("订单不能支付");
        }
        String payType = f.getOrDefault("payType", "");
        boolean deposit = status.equals("0") && !o.get("ordertype").equals("1");
        double coupon = 0;
        String bonusId = f.getOrDefault("bonusId", "");
        if (!deposit && !bonusId.isEmpty()) {
            Map<String, String> c = find(userCoupons, "bonusid", bonusId);
            if (c == null || !"0".equals(c.get("used"))) {
                return fail("优惠券不可用");
            }
            coupon = num(c.get("bonusamount"));
        }
        double amount = deposit ? num(o.get("bookprice"))
                : Math.max(0, num(o.get("totalprice")) - num(o.get("bookprice")) - coupon);
        if (payType.equals("1") || payType.equals("6")) {
            o.put("remainpaytype", "6");
            return ok(Map.of("paysn", "", "payprice", money(amount)));
        }
        Map<String, String> p = new LinkedHashMap<>();
        p.put("paysn", "ZF" + newId());
        p.put("orderid", o.get("orderid"));
        p.put("amount", money(amount));
        p.put("kind", deposit ? "deposit" : "full");
        p.put("bonusid", deposit ? "" : bonusId);
        p.put("paytype", payType);
        payments.add(p);
        return ok(Map.of("paysn", p.get("paysn"), "payprice", p.get("amount")));
    }

    private JsonObject balancePay(Map<String, String> f, Map<String, String> user) {
        Map<String, String> p = find(payments, "paysn", f.get("paysn"));
        if (user == null) {
            return fail("请先登录");
        }
        if (p == null || "1".equals(p.get("paid")) || p.get("kind").equals("recharge")) {
            return fail("支付单不存在");
        }
        if (user.get("paypwd").isEmpty() || !user.get("paypwd").equals(f.get("paypwd"))) {
            return fail("支付密码错误");
        }
        double amount = num(p.get("amount"));
        if (amount > num(user.get("user_money"))) {
            return fail("余额不足");
        }
        user.put("user_money", money(num(user.get("user_money")) - amount));
        p.put("paid", "1");
        Map<String, String> o = find(orders, "orderid", p.get("orderid"));
        o.put("paid", money(num(o.get("paid")) + amount));
        if (!p.get("bonusid").isEmpty()) {
            Map<String, String> c = find(userCoupons, "bonusid", p.get("bonusid"));
            c.put("used", "1");
            o.put("freeprice", c.get("bonusamount"));
        }
        o.put("status", p.get("kind").equals("deposit") ? "2" : "3");
        return ok("支付成功");
    }

    private List<Map<String, String>> coupons(Map<String, String> user, boolean used) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> c : userCoupons) {
            if (c.get("user_id").equals(user.get("id")) && c.get("used").equals(used ? "1" : "0")) {
                list.add(c);
            }
        }
        return list;
    }

    /** Fully paid or finished orders of a phone that have no invoice yet. */
    private List<Map<String, String>> invoiceable(String phone) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> o : orders) {
            if (o.get("phone").equals(phone) && (o.get("status").equals("3") || o.get("status").equals("5"))
                    && !"1".equals(o.get("invoiced"))) {
                list.add(o);
            }
        }
        return list;
    }

    /** Members this user referred, each with their finished orders and a 10 % commission. */
    private Map<String, Object> share(Map<String, String> user, String pageNo) {
        List<Map<String, String>> members = new ArrayList<>();
        double total = 0;
        int month = 0;
        String thisMonth = now().substring(0, 7);
        for (Map<String, String> m : users) {
            if (!user.get("id").equals(m.get("referrer"))) {
                continue;
            }
            int count = 0;
            double spent = 0;
            for (Map<String, String> o : orders) {
                if (o.get("phone").equals(m.get("user_login")) && o.get("status").equals("5")) {
                    count++;
                    spent += num(o.get("totalprice"));
                }
            }
            spent += num(m.getOrDefault("history_spent", "0"));
            count += (int) num(m.getOrDefault("history_orders", "0"));
            Map<String, String> row = new LinkedHashMap<>();
            row.put("avatar", m.get("avatar"));
            row.put("user_login", m.get("user_login"));
            row.put("totalcount", String.valueOf(count));
            row.put("totalmoney", money(spent));
            row.put("yjmoney", money(spent * 0.1));
            members.add(row);
            total += spent * 0.1;
            if (m.getOrDefault("addtime", "").startsWith(thisMonth)) {
                month++;
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("allmemcount", String.valueOf(members.size()));
        data.put("monthmemcount", String.valueOf(month));
        data.put("totalyjmoney", money(total));
        data.put("alluser", page(members, pageNo));
        return data;
    }

    /** Cars, stations and companies within 50 km of "lng,lat", nearest first. */
    private Map<String, Object> around(String points) {
        String[] p = points.split(",");
        double lng = p.length == 2 ? num(p[0]) : 0;
        double lat = p.length == 2 ? num(p[1]) : 0;
        List<Map<String, String>> cars = new ArrayList<>();
        for (Map<String, String> d : seedList("drivers")) {
            String[] c = d.get("carpoints").split(",");
            double km = distanceKm(lng, lat, num(c[0]), num(c[1]));
            if (km <= 50) {
                Map<String, String> car = new LinkedHashMap<>();
                car.put("location", d.get("carpoints"));
                car.put("carno", d.get("carno"));
                car.put("img", d.get("img"));
                car.put("km", String.valueOf(km));
                cars.add(car);
            }
        }
        cars.sort((a, b) -> Double.compare(num(a.get("km")), num(b.get("km"))));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("carinfo", cars);
        data.put("stationinfo", seed.get("stations"));
        data.put("companyinfo", seed.get("companies"));
        return data;
    }

    static double distanceKm(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ------------------------------------------------------------------ for runs: server-side events

    /** The dispatcher's side of an order: a driver takes it (status unchanged) or finishes the trip (status 5). */
    public synchronized void driverEvent(String orderId, String driverId, boolean finished) {
        Map<String, String> o = find(orders, "orderid", orderId);
        Map<String, String> d = find(seedList("drivers"), "driverid", driverId);
        o.put("driverid", driverId);
        o.put("carno", d.get("carno"));
        o.put("carpoints", d.get("carpoints"));
        if (finished) {
            o.put("pickuptime", now());
            o.put("status", "5");
        }
    }
}
