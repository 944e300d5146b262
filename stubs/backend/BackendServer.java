/*
 * Stand-in for the app's backend server, for local runs and tests; not the real backend. An in-memory
 * HTTP server bound to 127.0.0.1 that answers {code, msg, data} on the paths the app calls. It also
 * stands in for the SMS gateway (codes are printed to stdout), for the card payment service (every
 * payment stays unpaid until a test calls markPaid) and for the hosted operator, Zhima and payment pages.
 * Run: java -Dkumao.server.port=18080 backend.BackendServer
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final long MINUTE = 60_000L, DAY = 86_400_000L;
    static final int SESSION_EXPIRED = 23003;
    /** First review (初审) and second review (复审) auth items, in the order the app walks them. */
    static final List<String> FIRST = Arrays.asList("personal", "contact", "mobile"), SECOND = Arrays.asList("identity", "bankcard");
    static final Map<String, String> ITEM_NAMES = new HashMap<>();
    static {
        String[] n = {"personal", "个人信息", "contact", "紧急联系人", "mobile", "运营商认证", "identity", "身份认证", "bankcard", "银行卡认证", "zhima", "芝麻信用"};
        for (int i = 0; i < n.length; i += 2) ITEM_NAMES.put(n[i], n[i + 1]);
    }

    public static class User {
        public long id, created;
        public String phone, salt, pwdHash, name = "", idCard = "";
        public int authStatus, recheckStatus;
        public String authCheckMsg;
        public Long nextAuthTime;
        public boolean zhimaAuthorized, noticesRead = true;
        public final Map<String, Integer> items = new HashMap<>();
        public final Map<String, String> personal = new HashMap<>();
        public final List<Map<String, String>> contacts = new ArrayList<>();
        /** What the mobile operator reports per month (yyyy-MM): {calls made, calls received, spending in fen}; reports list the latest month first. */
        public final Map<String, long[]> operatorMonths = new TreeMap<>();
    }

    public static class Card {
        public long id, userId;
        public String cardNo, bankName, phone, typeStr = "储蓄卡";
        public boolean isDefault;
    }

    public static class Order {
        public long id, userId, cardId, amount, service, created, lendTime, due, penalty, repaidAt, nextLoanTime;
        public int cycle, extendedDays;
        public boolean breach, closed, rejected;
        public String checkMsg = "", edition = "", memory = "", model = "", lat = "", lng = "";
    }

    public static class Payment {
        public long id, userId, orderId, cardId, amount, created;
        public int days;
        public String token, kind, callBackUrl = "";
        public boolean paid, confirmed, applied;
    }

    public static class Report {
        public long id, userId, created;
        public String no, status = "40";
    }

    public static class Sms {
        public String key, phone, code;
        public long sent, expires;
        public boolean used;
    }

    public static class Notice {
        public long id, userId, time;
        public String title, content;
    }

    public static class Upload {
        public long id, userId;
        public String type, name, idNumber, qfjg, qfrq, sxrq;
        public byte[] bytes;
    }

    public static class Product {
        public long id;
        public String section, name, slogan, tag;
        public int clicks;
    }

    /** A step a hosted page (operator or Zhima) completes for a user. */
    static class Flow {
        long userId;
        String kind, back;
    }

    static class Err extends RuntimeException {
        final int code;
        Err(int code, String msg) { super(msg); this.code = code; }
    }

    static Err err(String msg) { return new Err(1, msg); }

    interface Route { Object run(Req r) throws Exception; }

    /** A non-JSON answer (pages, files, redirects). */
    static class Raw {
        int status = 200;
        String type = "text/html; charset=utf-8", location;
        byte[] body = new byte[0];
    }

    // Settings: prices in fen, days, and content a test may change.
    public long applyAmount, reportAmount;
    public int cycleDays, serviceRate, penaltyRate, extendRatePerDay, overdueRatePerDay, updateType;
    public List<Integer> extendDays;
    public boolean autoLend;
    public String appVersion, appContent, downloadUrl, qqGroup, weixinGroup, serviceCall;
    /** OCR stand-in: what the ID card images read, as given by setIdCardOcr. */
    String[] ocrFront, ocrBack;

    long seq, clockOffset;
    Map<Long, User> users;
    Map<String, Long> sessions;
    Map<String, String> clients, clientPaths;
    Map<String, Sms> codes;
    List<Sms> smsLog;
    Map<Long, Card> cards;
    Map<String, String[]> pendingCards;
    Map<Long, Order> orders;
    Map<Long, Payment> payments;
    Map<String, Flow> flows;
    List<Report> reports;
    List<Notice> notices;
    Map<Long, Upload> uploads;
    List<Product> products;
    List<Map<String, Object>> banners;
    List<long[]> clicks;

    final SecureRandom rnd = new SecureRandom();
    final Map<String, Route[]> routes = new HashMap<>();
    final Map<String, Route> prefixes = new LinkedHashMap<>();
    /** Paths that fail as a dropped network would (HTTP 503, no body) until removed or reset (a test hook). */
    public final Set<String> down = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** The headers of the last request on each path (a test hook). */
    public final Map<String, Headers> lastHeaders = new java.util.concurrent.ConcurrentHashMap<>();
    private HttpServer http;

    public BackendServer() {
        reset();
        AccountApi.register(this);
        AuthApi.register(this);
        BillApi.register(this);
        Pages.register(this);
    }

    public static void main(String[] args) throws IOException {
        BackendServer s = start(Integer.parseInt(System.getProperty("kumao.server.port", "18080")));
        System.out.println("Backend stand-in listening on http://127.0.0.1:" + s.getPort() + "/");
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) in this process. */
    public static BackendServer start(int port) throws IOException {
        BackendServer s = new BackendServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public void stop() { http.stop(0); }

    public int getPort() { return http.getAddress().getPort(); }

    /** Forgets every user, session, code, card, order, payment and report, and restores the settings. */
    public synchronized void reset() {
        applyAmount = 100000; reportAmount = 1990; cycleDays = 14; serviceRate = 10; penaltyRate = 20;
        extendRatePerDay = 1; overdueRatePerDay = 1; updateType = 1; extendDays = new ArrayList<>(Arrays.asList(7, 14));
        autoLend = Boolean.getBoolean("kumao.server.autoLend");
        appVersion = "1"; appContent = ""; downloadUrl = ""; qqGroup = weixinGroup = serviceCall = "";
        ocrFront = ocrBack = null; seq = 1000; clockOffset = 0;
        users = new LinkedHashMap<>(); sessions = new HashMap<>(); clients = new HashMap<>(); clientPaths = new HashMap<>(); codes = new HashMap<>();
        smsLog = new ArrayList<>(); cards = new LinkedHashMap<>(); pendingCards = new HashMap<>(); orders = new LinkedHashMap<>();
        payments = new LinkedHashMap<>(); flows = new HashMap<>(); reports = new ArrayList<>(); notices = new ArrayList<>();
        uploads = new HashMap<>(); products = new ArrayList<>(); banners = new ArrayList<>(); clicks = new ArrayList<>();
        addBanner(1, "信用报告查询", "report://notify");
        down.clear();
    }

    // ---- test hooks ----
    public synchronized List<User> getUsers() { return new ArrayList<>(users.values()); }
    public synchronized User getUser(String phone) { return userByPhone(phone); }
    public synchronized Map<String, Long> getSessions() { return new HashMap<>(sessions); }
    public synchronized Map<String, String> getClients() { return new HashMap<>(clients); }
    /** The last path each issued client id called with its clientId header. */
    public synchronized Map<String, String> getClientPaths() { return new HashMap<>(clientPaths); }
    public synchronized List<Sms> getSmsLog() { return new ArrayList<>(smsLog); }
    public synchronized String lastSmsCode(String phone) {
        for (int i = smsLog.size() - 1; i >= 0; i--) if (smsLog.get(i).phone.equals(phone)) return smsLog.get(i).code;
        return null;
    }
    public synchronized List<Card> getCards() { return new ArrayList<>(cards.values()); }
    public synchronized List<Order> getOrders() { return new ArrayList<>(orders.values()); }
    public synchronized List<Payment> getPayments() { return new ArrayList<>(payments.values()); }
    public synchronized Payment lastPayment() {
        Payment last = null;
        for (Payment p : payments.values()) last = p;
        return last;
    }
    public synchronized List<Report> getReports() { return new ArrayList<>(reports); }
    public synchronized List<Notice> getNotices() { return new ArrayList<>(notices); }
    public synchronized List<Upload> getUploads() { return new ArrayList<>(uploads.values()); }
    public synchronized List<Product> getProducts() { return new ArrayList<>(products); }
    public synchronized List<Map<String, Object>> getBanners() { return banners; }
    /** Product clicks as {userId, productId, time}. */
    public synchronized List<long[]> getClicks() { return new ArrayList<>(clicks); }

    /** The payment service confirms that this payment was made; its effect applies once the user also confirmed it. */
    public synchronized void markPaid(long paymentId) {
        Payment p = payments.get(paymentId);
        if (p == null) throw new IllegalArgumentException("no payment " + paymentId);
        p.paid = true;
        BillApi.settle(this, p);
    }

    /** Review passes: the money is lent and the bill starts. */
    public synchronized void approve(long orderId) { BillApi.lend(this, orders.get(orderId)); }

    /** Review refuses the order; the user may apply again after the given days. */
    public synchronized void reject(long orderId, String msg, int days) {
        Order o = orders.get(orderId);
        o.rejected = true; o.checkMsg = msg; o.nextLoanTime = now() + days * DAY;
        notice(o.userId, "借款审核未通过", msg);
    }

    /** What the ID card images read (front: name, number; back: authority, issue date, expiry). */
    public synchronized void setIdCardOcr(String name, String idNumber, String authority, String issued, String expires) {
        ocrFront = new String[]{name, idNumber};
        ocrBack = new String[]{authority, issued, expires};
    }

    /** Adds a product; section is tip, jd, xp or jyq (the floating button). */
    public synchronized Product addProduct(String section, String name, String slogan, String tag) {
        Product p = new Product();
        p.id = nextId(); p.section = section; p.name = name; p.slogan = slogan; p.tag = tag;
        products.add(p);
        return p;
    }

    /** Adds a banner; position 1 is the home page, 2 the credit query page. */
    public synchronized Map<String, Object> addBanner(int position, String title, String jumpUrl) {
        long id = nextId();
        Map<String, Object> b = m("bannerId", id, "title", title, "imageUrl", "img/banner" + id + ".png", "jumpUrl", jumpUrl,
                "position", position, "startTime", 0L, "endTime", Long.MAX_VALUE, "createAt", now(), "status", "1");
        banners.add(b);
        return b;
    }

    /** Moves the server clock forward (code expiry, resend guard, due dates). */
    public synchronized void advanceTime(long ms) { clockOffset += ms; }

    // ---- shared logic ----
    long now() { return System.currentTimeMillis() + clockOffset; }

    long nextId() { return ++seq; }

    String token() { return Long.toHexString(rnd.nextLong()) + Long.toHexString(rnd.nextLong()); }

    User userByPhone(String phone) {
        for (User u : users.values()) if (u.phone.equals(phone)) return u;
        return null;
    }

    static String hash(String salt, String pwd) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + pwd).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Issues a code for key, prints it as the SMS gateway would send it, and keeps it 5 minutes. */
    String sendSms(String key, String phone) {
        Sms old = codes.get(key);
        if (old != null && now() - old.sent < MINUTE) throw err("验证码已发送，请" + ((MINUTE - now() + old.sent) / 1000 + 1) + "秒后再试");
        Sms s = new Sms();
        s.key = key; s.phone = phone; s.code = String.format("%06d", rnd.nextInt(1000000));
        s.sent = now(); s.expires = s.sent + 5 * MINUTE;
        codes.put(key, s);
        smsLog.add(s);
        System.out.println("SMS to " + phone + ": " + s.code);
        return s.code;
    }

    /** Checks and uses up the code issued for key. */
    void checkSms(String key, String code) {
        Sms s = codes.get(key);
        if (code.isEmpty()) throw err("请输入验证码");
        if (s == null || s.used || now() > s.expires) throw err("验证码已失效，请重新获取");
        if (!s.code.equals(code)) throw err("验证码错误");
        s.used = true;
    }

    int item(User u, String code) {
        Integer s = u.items.get(code);
        return s == null ? 0 : s;
    }

    /** Marks an auth item done; a finished review section moves its status to passed. */
    void done(User u, String code) {
        u.items.put(code, 40);
        if (u.authStatus == 0 && allDone(u, FIRST)) u.authStatus = 40;
        if (u.recheckStatus == 0 && allDone(u, SECOND)) u.recheckStatus = 40;
    }

    boolean allDone(User u, List<String> list) {
        for (String c : list) if (item(u, c) != 40) return false;
        return true;
    }

    String nextItem(User u) {
        for (List<String> l : Arrays.asList(FIRST, SECOND)) for (String c : l) if (item(u, c) != 40) return c;
        return "";
    }

    public synchronized void notice(long userId, String title, String content) {
        Notice n = new Notice();
        n.id = nextId(); n.userId = userId; n.time = now(); n.title = title; n.content = content;
        notices.add(n);
        users.get(userId).noticesRead = false;
    }

    Card card(User u, long id) {
        Card c = cards.get(id);
        if (c == null || c.userId != u.id) throw err("银行卡不存在");
        return c;
    }

    Card defaultCard(User u) {
        for (Card c : cards.values()) if (c.userId == u.id && c.isDefault) return c;
        return null;
    }

    static String date(long ms) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms)); }

    static String yuan(long fen) { return new BigDecimal(fen).movePointLeft(2).stripTrailingZeros().toPlainString(); }

    static String mask(String phone) { return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7); }

    /** An ordered JSON object from key, value pairs. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    // ---- routing ----
    void on(String path, boolean session, Route r) { routes.put(path, new Route[]{r, session ? r : null}); }

    private void handle(HttpExchange ex) throws IOException {
        Object out;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            if (down.contains(path)) {
                ex.sendResponseHeaders(503, -1);
                ex.close();
                return;
            }
            Req r = new Req(ex);
            lastHeaders.put(path, ex.getRequestHeaders());
            synchronized (this) {
                Long uid = sessions.get(r.header("sessionId"));
                r.user = uid == null ? null : users.get(uid);
                if (clients.containsValue(r.header("clientId"))) clientPaths.put(r.header("clientId"), path);
                Route[] entry = routes.get(path);
                if (entry != null) {
                    if (entry[1] != null && r.user == null) throw new Err(SESSION_EXPIRED, "登录已过期，请重新登录");
                    out = entry[0].run(r);
                } else {
                    Route p = null;
                    for (Map.Entry<String, Route> pe : prefixes.entrySet())
                        if (path.startsWith(pe.getKey())) { p = pe.getValue(); r.tail = path.substring(pe.getKey().length()); break; }
                    if (p == null) throw new Err(404, "接口不存在: " + path);
                    out = p.run(r);
                }
            }
            if (!(out instanceof Raw)) out = m("code", 0, "msg", "成功", "data", out);
        } catch (Err e) {
            out = m("code", e.code, "msg", e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            out = m("code", 500, "msg", "服务器错误");
        }
        Raw raw;
        if (out instanceof Raw) raw = (Raw) out;
        else {
            raw = new Raw();
            raw.type = "application/json; charset=utf-8";
            raw.body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", raw.type);
        if (raw.location != null) ex.getResponseHeaders().set("Location", raw.location);
        ex.sendResponseHeaders(raw.status, raw.body.length == 0 ? -1 : raw.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(raw.body); }
    }

    /** One request: query, form, multipart and JSON parameters merged into one map. */
    static class Req {
        final HttpExchange ex;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final String base;
        String body = "", tail = "";
        User user;

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            String host = header("Host");
            base = "http://" + (host.isEmpty() ? "127.0.0.1:" + ex.getLocalAddress().getPort() : host) + "/";
            form(ex.getRequestURI().getRawQuery());
            byte[] b = readAll(ex.getRequestBody());
            String ct = header("Content-Type");
            if (ct.toLowerCase().startsWith("multipart/")) {
                String boundary = ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "");
                for (String part : new String(b, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
                    int h = part.indexOf("\r\n\r\n");
                    Matcher m = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
                    if (!m.find()) continue;
                    String v = part.substring(h + 4);
                    byte[] val = (v.endsWith("\r\n") ? v.substring(0, v.length() - 2) : v).getBytes(StandardCharsets.ISO_8859_1);
                    if (part.substring(0, h).contains("filename=")) files.put(m.group(1), val);
                    else p.put(m.group(1), new String(val, StandardCharsets.UTF_8));
                }
                return;
            }
            body = new String(b, StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                Map<?, ?> json = GSON.fromJson(body, Map.class);
                for (Map.Entry<?, ?> e : json.entrySet()) {
                    Object v = e.getValue();
                    if (v == null) continue;
                    p.put((String) e.getKey(), v instanceof String ? (String) v : v instanceof Double && (Double) v == Math.rint((Double) v)
                            ? String.valueOf(((Double) v).longValue()) : GSON.toJson(v));
                }
            } else if (!body.startsWith("[")) form(body);
        }

        void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                p.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
        }

        static String dec(String s) {
            try { return URLDecoder.decode(s, "UTF-8"); } catch (Exception e) { return s; }
        }

        static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String need(String k, String msg) {
            String v = s(k);
            if (v.isEmpty()) throw err(msg);
            return v;
        }

        long l(String k) {
            try { return new BigDecimal(s(k)).longValue(); } catch (NumberFormatException e) { throw err("参数错误: " + k); }
        }
    }
}
