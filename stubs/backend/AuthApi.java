/*
 * Stand-in for the app's backend (part of BackendServer), for local runs and tests: auth items,
 * identity (the ID card OCR answers only what it was given), personal info and contacts, image upload,
 * bank cards with SMS, the mobile operator and Zhima steps. Not the real backend.
 */
package backend;

import static backend.BackendServer.*;

import java.util.*;

class AuthApi {
    static final String[] BINS = {"622202", "工商银行", "622208", "工商银行", "622848", "农业银行", "436742", "建设银行",
            "621700", "建设银行", "622588", "招商银行", "622262", "交通银行"};

    static void register(BackendServer s) {
        Route items = r -> items(s, r, FIRST);
        // The auth hub also offers the optional Zhima step.
        s.on("auth/authItemList", true, r -> items(s, r, Arrays.asList("personal", "contact", "mobile", "zhima")));
        s.on("auth/selAuthItemList", true, items);
        s.on("auth/selAuthItemListNew", true, r -> {
            User u = r.user;
            return m("authList", items(s, r, FIRST), "loanList", items(s, r, SECOND),
                    "authStart", section(u.authStatus, s.allDone(u, FIRST)), "loanStart", section(u.recheckStatus, s.allDone(u, SECOND)));
        });
        s.on("auth/nextAuthItem", true, r -> s.nextItem(r.user));

        s.on("upload/upload", true, r -> {
            byte[] data;
            try {
                data = r.files.isEmpty() ? Base64.getMimeDecoder().decode(r.s("base64")) : r.files.values().iterator().next();
            } catch (IllegalArgumentException e) {
                throw err("图片格式错误");
            }
            if (r.files.isEmpty() && !r.p.containsKey("base64")) throw err("请选择图片");
            Upload up = new Upload();
            up.id = s.nextId(); up.userId = r.user.id; up.type = r.s("type"); up.bytes = data;
            if (up.type.equals("idfront")) {
                up.name = given(r, "name", s.ocrFront, 0);
                up.idNumber = given(r, "idNumber", s.ocrFront, 1);
            } else if (up.type.equals("idback")) {
                up.qfjg = given(r, "qfjg", s.ocrBack, 0);
                up.qfrq = given(r, "qfrq", s.ocrBack, 1);
                up.sxrq = given(r, "sxrq", s.ocrBack, 2);
            }
            s.uploads.put(up.id, up);
            return m("id", up.id, "userId", up.userId, "url", r.base + "files/" + up.id + ".jpg", "name", up.name, "idNumber", up.idNumber,
                    "qfjg", up.qfjg, "qfrq", up.qfrq, "sxrq", up.sxrq);
        });

        s.on("auth/identityInfoAuth", true, r -> {
            User u = r.user;
            String name = r.need("name", "请输入姓名"), idCard = r.need("idCard", "请输入身份证号").toUpperCase();
            if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}")) throw err("姓名不合法");
            if (!validId(idCard)) throw err("身份证号码不正确");
            Upload front = upload(s, u, r.s("cardFront")), back = upload(s, u, r.s("cardBack"));
            if (front == null || !front.type.equals("idfront")) throw err("请上传身份证正面图片");
            if (back == null || !back.type.equals("idback")) throw err("请上传身份证反面图片");
            if (front.name != null && (!name.equals(front.name) || !idCard.equalsIgnoreCase(front.idNumber))) throw err("姓名或身份证号与证件照片不一致");
            for (User other : s.users.values()) if (other != u && idCard.equals(other.idCard)) throw err("该身份证已被其他账号认证");
            u.name = name;
            u.idCard = idCard;
            s.done(u, "identity");
            return m("nextItem", s.item(u, "bankcard") != 40 ? "bankcard" : s.nextItem(u));
        });

        s.on("auth/authUserInfo", true, r -> {
            User u = r.user;
            r.need("userName", "请输入姓名");
            if (!validId(r.need("idCard", "请输入身份证号").toUpperCase())) throw err("身份证号码不正确");
            for (String n : new String[]{"First", "Second"}) {
                String phone = r.s("relationMobile" + n);
                if (!phone.isEmpty() && (!phone.matches(AccountApi.PHONE) || phone.equals(u.phone))) throw err("紧急联系人手机号不正确");
                if (phone.isEmpty() != r.s("relationName" + n).isEmpty()) throw err("请填写完整的紧急联系人信息");
            }
            for (String k : Arrays.asList("userName", "idCard", "qqNum", "email", "addressNow1", "addressNow2", "companyName", "companyAddress1",
                    "companyAddress2", "educationLevel", "marriage", "job", "workingTime", "childCount", "userRelationFirst", "relationNameFirst",
                    "relationMobileFirst", "userRelationSecond", "relationNameSecond", "relationMobileSecond"))
                u.personal.put(k, r.s(k));
            s.done(u, "personal");
            if (!r.s("relationMobileFirst").isEmpty()) s.done(u, "contact");
            return m("nextItem", s.nextItem(u));
        });

        s.on("upload/contact", true, r -> {
            List<Map<String, String>> list = new ArrayList<>();
            List<String> sources = new ArrayList<>(r.p.values());
            sources.add(r.body);
            for (String v : sources) {
                if (!v.startsWith("[")) continue;
                for (Object o : GSON.fromJson(v, List.class))
                    if (o instanceof Map && ((Map<?, ?>) o).get("phone") != null) {
                        Map<?, ?> c = (Map<?, ?>) o;
                        Map<String, String> one = new LinkedHashMap<>();
                        one.put("name", c.get("name") == null ? "" : c.get("name").toString());
                        one.put("phone", c.get("phone").toString());
                        list.add(one);
                    }
            }
            if (list.isEmpty()) throw err("通讯录为空");
            r.user.contacts.clear();
            r.user.contacts.addAll(list);
            s.done(r.user, "contact");
            return m("uploadCount", list.size(), "nextItem", s.nextItem(r.user));
        });

        s.on("auth/card/beginBindCard", true, r -> {
            String phone = r.need("phone", "请输入预留手机号码"), no = r.need("cardNo", "请输入银行卡号").replace(" ", "");
            checkCard(s, r.user, phone, no);
            s.pendingCards.put(r.user.id + ":" + no, new String[]{phone, ""});
            s.sendSms("card:" + r.user.id + ":" + no, phone);
            return m("url", "", "jump", false);
        });

        s.on("auth/card/changeBankCard", true, r -> {
            String phone = r.need("phone", "请输入预留手机号码"), no = r.need("newCardNo", "请输入银行卡号").replace(" ", "");
            Card old = s.card(r.user, r.l("oldCardId"));
            checkCard(s, r.user, phone, no);
            s.pendingCards.put(r.user.id + ":" + no, new String[]{phone, "" + old.id});
            s.sendSms("card:" + r.user.id + ":" + no, phone);
            return m("url", "", "jump", false);
        });

        s.on("auth/card/userBankCardBind", true, r -> {
            User u = r.user;
            String no = r.need("cardNo", "请输入银行卡号").replace(" ", ""), key = u.id + ":" + no;
            String[] pending = s.pendingCards.get(key);
            if (pending == null) throw err("请先获取验证码");
            if (!pending[0].equals(r.s("phone"))) throw err("预留手机号与获取验证码时不一致");
            Card old = pending[1].isEmpty() ? null : s.card(u, Long.parseLong(pending[1]));
            s.checkSms("card:" + key, r.s("phoneCode"));
            s.pendingCards.remove(key);
            Card c = new Card();
            c.id = s.nextId(); c.userId = u.id; c.cardNo = no; c.phone = pending[0]; c.bankName = bank(no);
            c.isDefault = old == null ? s.defaultCard(u) == null : old.isDefault;
            if (old != null) {
                s.cards.remove(old.id);
                for (Order o : s.orders.values()) if (o.cardId == old.id && !o.closed) o.cardId = c.id;
            }
            s.cards.put(c.id, c);
            s.done(u, "bankcard");
            return m("url", "", "jump", false);
        });

        s.on("auth/card/cardList", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Card c : s.cards.values())
                if (c.userId == r.user.id)
                    out.add(m("id", c.id, "name", r.user.name, "idNumber", r.user.idCard, "bankName", c.bankName, "bankCardNumber", c.cardNo,
                            "bankCardTypeStr", c.typeStr, "phone", c.phone, "userId", c.userId, "logoUrl", r.base + "img/bank" + c.cardNo.substring(0, 6) + ".png",
                            "defaultCard", c.isDefault ? 1 : 0));
            return out;
        });

        s.on("auth/card/setDefault", true, r -> {
            Card c = s.card(r.user, r.l("cardId"));
            for (Card x : s.cards.values()) if (x.userId == r.user.id) x.isDefault = x == c;
            return null;
        });

        s.on("auth/card/unBind", true, r -> {
            Card c = s.card(r.user, r.l("cardId"));
            Card other = null;
            for (Card x : s.cards.values()) if (x.userId == r.user.id && x != c && other == null) other = x;
            if (other == null) throw err("至少保留一张银行卡");
            for (Order o : s.orders.values())
                if (o.cardId == c.id && !o.closed && !o.rejected) throw err("该银行卡用于未结清的借款，不能删除");
            s.cards.remove(c.id);
            if (c.isDefault) other.isDefault = true;
            return null;
        });

        s.on("auth/card/getBankName", true, r -> bank(r.need("cardNo", "请输入银行卡号")));

        s.on("carrier/51gjj/queryNew", true, r -> {
            String token = flow(s, r.user, "mobile", r.s("returnUrl").isEmpty() ? "anniuhuishoubao://result" : r.s("returnUrl"));
            return m("orderSn", token, "url", r.base + "h5/mobile/" + token);
        });

        s.on("carrier/51gjj/authRiskJudge", true, r -> s.item(r.user, "mobile") == 40
                ? m("code", 0, "success", true, "message", "运营商认证已通过") : m("code", 1, "success", false, "message", "运营商认证未完成"));

        s.on("auth/zhimaAuthUrl", true, r -> r.base + "h5/zhima/" + flow(s, r.user, "zhima", r.s("callBackUrl")));

        s.on("auth/getUserZmScoreXzd", true, r -> {
            if (!r.user.zhimaAuthorized) throw err("芝麻信用未授权");
            s.done(r.user, "zhima");
            return null;
        });
    }

    static List<Object> items(BackendServer s, Req r, List<String> codes) {
        List<Object> out = new ArrayList<>();
        for (String c : codes) {
            int st = s.item(r.user, c);
            out.add(m("id", out.size() + 1, "name", ITEM_NAMES.get(c), "code", c, "icon", r.base + "img/" + c + ".png", "info", "",
                    "status", st, "statusStr", st == 40 ? "已认证" : st == -1 ? "认证失败" : "未认证", "clickType", "", "reportId", 0, "clickValue", ""));
        }
        return out;
    }

    static String section(int status, boolean allDone) {
        return status == 40 ? "审核通过" : status == -1 ? "审核拒绝" : allDone || status > 0 ? "审核中" : "未审核";
    }

    /** OCR stand-in: a value sent with the upload, else what a test registered, else nothing read. */
    static String given(Req r, String key, String[] registered, int i) {
        return !r.s(key).isEmpty() ? r.s(key) : registered == null ? null : registered[i];
    }

    static Upload upload(BackendServer s, User u, String url) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("files/(\\d+)\\.jpg$").matcher(url);
        Upload up = m.find() ? s.uploads.get(Long.parseLong(m.group(1))) : null;
        return up != null && up.userId == u.id ? up : null;
    }

    static boolean validId(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    static void checkCard(BackendServer s, User u, String phone, String no) {
        if (s.item(u, "identity") != 40) throw err("请先完成身份认证");
        if (!phone.matches(AccountApi.PHONE)) throw err("请输入正确的预留手机号码");
        int sum = 0;
        for (int i = 0; i < no.length(); i++) {
            int d = no.charAt(no.length() - 1 - i) - '0';
            sum += i % 2 == 0 ? d : d * 2 > 9 ? d * 2 - 9 : d * 2;
        }
        if (!no.matches("\\d{12,19}") || sum % 10 != 0) throw err("银行卡号不正确");
        for (Card c : s.cards.values()) if (c.userId == u.id && c.cardNo.equals(no)) throw err("该银行卡已绑定");
    }

    static String bank(String no) {
        for (int i = 0; i < BINS.length; i += 2) if (no.startsWith(BINS[i])) return BINS[i + 1];
        return "银行卡";
    }

    static String flow(BackendServer s, User u, String kind, String back) {
        Flow f = new Flow();
        f.userId = u.id; f.kind = kind; f.back = back;
        String token = s.token();
        s.flows.put(token, f);
        return token;
    }
}
