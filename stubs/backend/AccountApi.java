/*
 * Stand-in for the app's backend (part of BackendServer), for local runs and tests: account, client,
 * config, home content, notices and shop routes. Not the real backend.
 */
package backend;

import static backend.BackendServer.*;

import java.text.SimpleDateFormat;
import java.util.*;

class AccountApi {
    static final String PHONE = "1\\d{10}", PASSWORD = "[A-Za-z0-9]{6,18}";

    @SuppressWarnings("unchecked")
    static void register(BackendServer s) {
        s.on("user/config", false, r -> m("checkCaptcha", false, "checkCaptchaUse", "", "checkCaptchaParam", m("captchaId", ""),
                "appCompanyName", "", "appName", "", "appEmail", "", "registerAgreementUrl", r.base + "h5/doc/register",
                "serviceUrl", r.base + "h5/doc/service", "serviceCall", s.serviceCall, "logoUrl", r.base + "img/logo.png", "biz", "",
                "needBankCardAuth", true, "jumpQRCodeUrl", "", "underLineAccountNo", "", "autoLoan", s.autoLend ? "1" : "0",
                "extendDays", s.extendDays, "helpUrl", r.base + "h5/doc/help", "cycleDays", "" + s.cycleDays, "qqGroup", s.qqGroup,
                "weixinGroup", s.weixinGroup, "loanRealAmount", BillApi.real(s, s.applyAmount), "applyAmount", s.applyAmount,
                "applyAmounts", Collections.singletonList(s.applyAmount), "supportMall", true, "maxApplyAmount", yuan(s.applyAmount)));

        s.on("client/bindClient", false, r -> {
            String device = r.header("deviceCode"), known = r.header("clientId");
            if (!device.isEmpty() && s.clients.containsKey(device)) return s.clients.get(device);
            if (s.clients.containsValue(known)) return known;
            String id = s.token();
            s.clients.put(device.isEmpty() ? id : device, id);
            return id;
        });

        // One code bucket per phone serves register and password reset alike.
        s.on("user/sendLoginCode", false, r -> {
            String phone = r.need("userPhone", "请输入手机号码");
            if (!phone.matches(PHONE)) throw err("请输入正确的手机号码");
            s.sendSms("phone:" + phone, phone);
            return null;
        });

        s.on("user/register", false, r -> {
            String phone = r.need("userPhone", "请输入手机号码"), pwd = r.need("userPwd", "请输入密码");
            if (!phone.matches(PHONE)) throw err("请输入正确的手机号码");
            if (!pwd.matches(PASSWORD)) throw err("请输入6-18位数字字母组合密码");
            if (s.userByPhone(phone) != null) throw err("该手机号已注册");
            s.checkSms("phone:" + phone, r.s("phoneCode"));
            User u = new User();
            u.id = s.nextId(); u.phone = phone; u.created = s.now(); u.salt = s.token(); u.pwdHash = hash(u.salt, pwd);
            s.users.put(u.id, u);
            s.notice(u.id, "注册成功", "欢迎注册，完成认证后即可申请借款。");
            return login(s, u);
        });

        s.on("user/loginNew", false, r -> {
            User u = s.userByPhone(r.need("userPhone", "请输入手机号码"));
            if (u == null || !hash(u.salt, r.s("userPwd")).equals(u.pwdHash)) throw err("手机号或密码错误");
            Map<String, Object> out = login(s, u);
            out.put("name", u.name);
            out.put("idCard", u.idCard);
            return out;
        });

        s.on("user/updUserPwd", false, r -> {
            String phone = r.need("userPhone", "请输入手机号码"), pwd = r.need("userPwd", "请输入密码");
            User u = s.userByPhone(phone);
            if (u == null) throw err("该手机号未注册");
            if (!pwd.matches(PASSWORD)) throw err("请输入6-18位数字字母组合密码");
            s.checkSms("phone:" + phone, r.s("phoneCode"));
            u.salt = s.token();
            u.pwdHash = hash(u.salt, pwd);
            s.sessions.values().removeIf(id -> id == u.id);
            return null;
        });

        s.on("user/loginOut", true, r -> {
            s.sessions.remove(r.header("sessionId"));
            return null;
        });

        s.on("user/userInfo", true, r -> {
            Card c = s.defaultCard(r.user);
            return m("userId", r.user.id, "name", r.user.name, "idCard", r.user.idCard, "userPhone", r.user.phone,
                    "cardInfo", c == null ? null : m("id", c.id, "bank", c.bankName, "bankName", c.bankName));
        });

        s.on("user/userStatus", true, r -> m("authStatus", r.user.authStatus, "loanStatus", BillApi.state(s, r.user)[0], "loanType", ""));

        s.on("user/contactInfo", true, r -> m("needUploadContact", r.user.contacts.isEmpty(), "contactList", r.user.contacts));

        s.on("appConfigData", true, r -> {
            User u = r.user;
            Object[] st = BillApi.state(s, u);
            Order last = (Order) st[3];
            boolean refused = (int) st[0] < 0;
            return m("authStatus", u.authStatus, "isSupportDevice", 1, "loanStatus", st[0], "lendStatus", st[1], "recheckStatus", u.recheckStatus,
                    "repayStatus", st[2], "authProgress", m("checkMsg", u.authCheckMsg, "nextAuthTime", u.nextAuthTime),
                    "loanRecord", m("applyAmounts", Collections.singletonList(s.applyAmount), "days", s.cycleDays, "applyAmount", s.applyAmount,
                            "checkMsg", refused ? last.checkMsg : null, "nextLoanTime", refused ? last.nextLoanTime : null,
                            "loanRealAmount", BillApi.real(s, s.applyAmount), "cycleDays", s.cycleDays, "maxApplyAmount", yuan(s.applyAmount)));
        });

        Route banners = r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            int position = r.ex.getRequestURI().getPath().contains("credit") ? 2 : 1;
            for (Map<String, Object> b : s.banners) {
                if (((Number) b.get("position")).intValue() != position || s.now() < (long) b.get("startTime") || s.now() > (long) b.get("endTime")) continue;
                Map<String, Object> c = new LinkedHashMap<>(b);
                if (c.get("imageUrl") != null && !c.get("imageUrl").toString().contains("://")) c.put("imageUrl", r.base + c.get("imageUrl"));
                out.add(c);
            }
            return out;
        };
        s.on("banner/get", false, banners);
        s.on("credit/getBanner", true, banners);

        s.on("lastVersion", false, r -> m("appVersion", s.appVersion, "appContent", s.appContent, "updateType", s.updateType,
                "downloadUrl", s.downloadUrl.isEmpty() ? r.base + "h5/doc/download" : s.downloadUrl));

        s.on("getLendRecordInfo", false, r -> {
            List<Object> out = new ArrayList<>();
            for (Order o : s.orders.values())
                if (o.lendTime > 0) out.add(0, m("msg", mask(s.users.get(o.userId).phone) + " 成功借款" + yuan(o.amount) + "元"));
            return out.subList(0, Math.min(20, out.size()));
        });

        s.on("noticeInfoList", true, r -> {
            int index = r.s("pageIndex").isEmpty() ? 1 : Math.max(1, (int) r.l("pageIndex")), size = r.s("pageSize").isEmpty() ? 6 : Math.max(1, (int) r.l("pageSize"));
            List<Notice> mine = new ArrayList<>();
            for (Notice n : s.notices) if (n.userId == r.user.id) mine.add(0, n);
            List<Object> list = new ArrayList<>();
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            for (Notice n : mine.subList(Math.min(mine.size(), (index - 1) * size), Math.min(mine.size(), index * size)))
                list.add(m("id", n.id, "pushTime", f.format(new Date(n.time)), "puthTimeStamp", "" + n.time, "title", n.title, "content", n.content));
            r.user.noticesRead = true;
            int pages = (mine.size() + size - 1) / size;
            return m("page", m("list", list, "firstPage", index == 1, "lastPage", index >= pages, "pageNumber", index,
                    "pageSize", size, "totalPage", pages, "totalRow", mine.size()));
        });

        // The read tag: 1 when every notice has been read, 0 while one is unread.
        s.on("getNoticeReadTag", true, r -> r.user.noticesRead ? 1 : 0);

        s.on("getProductInfo", false, r -> {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Product p : s.products) {
                Map<String, Object> j = m("id", p.id, "productName", p.name, "productLogo", r.base + "img/product" + p.id + ".png",
                        "productUrl", r.base + "h5/doc/product" + p.id, "slogan", p.slogan, "tag", p.tag);
                if (p.section.equals("tip") || p.section.equals("jyq")) out.put(p.section + "ProductInfo", j);
                else {
                    Map<String, Object> sec = (Map<String, Object>) out.computeIfAbsent(p.section + "map",
                            k -> m("classification", k.startsWith("jd") ? "精选推荐" : "新品推荐", "productInfoList", new ArrayList<>()));
                    ((List<Object>) sec.get("productInfoList")).add(j);
                }
            }
            return out;
        });

        s.on("saveLoanData", true, r -> {
            long id = r.l("productId");
            for (Product p : s.products)
                if (p.id == id) {
                    p.clicks++;
                    s.clicks.add(new long[]{r.user.id, id, s.now()});
                    return null;
                }
            throw err("产品不存在");
        });
    }

    static Map<String, Object> login(BackendServer s, User u) {
        String sid = s.token();
        s.sessions.put(sid, u.id);
        return m("sessionId", sid, "userId", u.id, "userPhone", u.phone);
    }
}
