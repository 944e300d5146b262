/*
 * Stand-in for the app's backend (part of BackendServer), for local runs and tests: loans, bills,
 * repayment, extension and the credit report purchase. Every charge is a Payment that the payment
 * service stand-in leaves unpaid until a test calls BackendServer.markPaid. Not the real backend.
 */
package backend;

import static backend.BackendServer.*;

import java.util.*;

class BillApi {
    static void register(BackendServer s) {
        s.on("loan/info", true, r -> {
            Card c = s.defaultCard(r.user);
            if (c == null) throw err("尚未绑定银行卡");
            return m("cardInfo", m("id", c.id, "bank", c.bankName, "bankName", c.bankName), "report", m("alt", "借款协议", "href", r.base + "h5/doc/loan"),
                    "lendEndDate", date(s.now() + s.cycleDays * DAY), "needRepayAmount", s.applyAmount, "applyAmount", s.applyAmount,
                    "realAmount", real(s, s.applyAmount), "earnest", 0, "serviceAmount", s.applyAmount - real(s, s.applyAmount),
                    "finalPayment", 0, "advanceCharge", 0, "cycle", s.cycleDays);
        });

        s.on("loan/apply", true, r -> {
            User u = r.user;
            if (u.authStatus != 40) throw err("请先完成认证");
            Object[] st = state(s, u);
            if ((int) st[0] < 0) throw err("请于" + date(((Order) st[3]).nextLoanTime) + "后再申请");
            if ((int) st[0] != 0) throw err("您已有进行中的借款");
            Order o = new Order();
            o.cardId = s.card(u, r.l("cardId")).id;
            o.id = s.nextId(); o.userId = u.id; o.amount = s.applyAmount; o.service = s.applyAmount - real(s, s.applyAmount);
            o.created = s.now(); o.cycle = s.cycleDays; o.edition = r.s("edition"); o.memory = r.s("memory");
            o.model = r.header("deviceModel"); o.lat = r.header("lat"); o.lng = r.header("lng");
            s.orders.put(o.id, o);
            s.notice(u.id, "借款申请已提交", "您申请的" + yuan(o.amount) + "元借款正在审核中。");
            if (s.autoLend) lend(s, o);
            return null;
        });

        s.on("bill/currentBill", true, r -> {
            Order o = current(s, r.user);
            return o == null ? null : bean(s, o);
        });

        s.on("bill/historyBillList", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Order o : s.orders.values()) if (o.userId == r.user.id) out.add(0, bean(s, o));
            return out;
        });

        s.on("bill/billDetail", true, r -> {
            Order o = order(s, r);
            boolean lent = o.lendTime > 0;
            return m("advanceCharge", 0, "agreement", m("alt", "借款协议", "href", r.base + "h5/doc/agreement" + o.id), "earnest", 0,
                    "finalPayment", 0, "id", o.id, "lendAmount", o.amount, "lendEndDate", lent ? date(o.due) : "",
                    "lendStartDate", lent ? date(o.lendTime) : "", "lendStatus", lent ? 40 : 0, "modelDevice", o.model,
                    "repayAmount", due(s, o), "repayDate", o.closed ? date(o.repaidAt) : lent ? date(o.due) : "",
                    "repayDays", o.cycle + o.extendedDays, "repayMsg", repayMsg(s, o), "repayStatus", o.closed ? 40 : overdueDays(s, o) > 0 ? 10 : 0,
                    "report", m("alt", "借款报告", "href", r.base + "h5/doc/report" + o.id), "serviceAmount", o.service,
                    "overdueAmount", needRepay(s, o) - o.amount, "edition", o.edition, "memory", o.memory, "isBreachOfContract", o.breach ? 1 : 0,
                    "relieveAgreement", o.breach ? m("alt", "解除协议", "href", r.base + "h5/doc/relieve" + o.id) : null);
        });

        s.on("bill/cancelTransaction", true, r -> {
            Order o = open(s, r);
            if (o.breach) throw err("该订单已取消");
            o.breach = true;
            o.penalty = o.amount * s.penaltyRate / 100;
            s.notice(o.userId, "交易已取消", "请支付违约金" + yuan(o.penalty) + "元。");
            return null;
        });

        s.on("bill/promptRepay", true, r -> {
            Order o = open(s, r);
            Payment p = payment(s, r.user, "repay", o, due(s, o), 0, s.card(r.user, r.l("cardId")).id);
            p.confirmed = true;
            p.callBackUrl = r.s("callBackUrl");
            return r.base + "h5/pay/" + p.token;
        });

        s.on("bill/confirmExtendAmount", true, r -> {
            Order o = extendable(s, r);
            int days = r.s("extendDays").isEmpty() ? s.extendDays.get(0) : days(s, r);
            long fee = o.amount * s.extendRatePerDay * days / 100;
            return m("id", o.id, "extendAmount", fee, "needRepayAmount", needRepay(s, o), "needRepayDate", date(o.due + days * DAY),
                    "extendDays", days, "imgageUrl", r.base + "img/renewal.png", "jumpUrl", r.base + "h5/doc/renewal", "confirmExtendAmount", fee);
        });

        s.on("bill/promptExtend", true, r -> {
            Order o = extendable(s, r);
            int days = days(s, r);
            if (r.l("extendAmount") != o.amount * s.extendRatePerDay * days / 100) throw err("展期费用已变化，请重新获取");
            Payment p = payment(s, r.user, "extend", o, r.l("extendAmount"), days, s.card(r.user, r.l("cardId")).id);
            p.confirmed = true;
            p.callBackUrl = r.s("callBackUrl");
            return r.base + "h5/pay/" + p.token;
        });

        s.on("bill/extend", true, r -> {
            Order o = extendable(s, r);
            int days = s.extendDays.get(0);
            // An extension still unpaid is asked for again under the same id, with a new code.
            for (Payment x : s.payments.values()) if (x.kind.equals("extend") && x.orderId == o.id && !x.applied) x.confirmed = false;
            Payment p = payment(s, r.user, "extend", o, o.amount * s.extendRatePerDay * days / 100, days, s.card(r.user, r.l("cardId")).id);
            s.sendSms("pay:" + p.id, r.user.phone);
            return m("extendId", p.id);
        });

        s.on("bill/extendRepay", true, r -> {
            Payment p = s.payments.get(r.l("id"));
            if (p == null || p.userId != r.user.id || !p.kind.equals("extend") || p.confirmed) throw err("续期申请不存在，请重新发起");
            return confirm(s, r, p);
        });

        s.on("bill/beginPromptRepay", true, r -> {
            Order o = open(s, r);
            Payment p = payment(s, r.user, "repay", o, due(s, o), 0, s.card(r.user, r.l("cardId")).id);
            s.sendSms("pay:" + p.id, r.user.phone);
            return "";
        });

        s.on("bill/payRepay", true, r -> confirm(s, r, pending(s, r.user, "repay", open(s, r).id)));

        s.on("credit/reportConfig", true, r -> m("reportAmount", "" + s.reportAmount, "reportUrl", r.base + "h5/doc/creditSample",
                "referUrl", r.base + "h5/doc/creditAgreement", "mobileStatus", s.item(r.user, "mobile") == 40 ? 40 : 0,
                "realStatus", s.item(r.user, "identity") == 40 ? 40 : 0));

        s.on("credit/beginPayReport", true, r -> {
            if (s.item(r.user, "identity") != 40 || s.item(r.user, "mobile") != 40) throw err("请先完成身份认证和运营商认证");
            Payment p = payment(s, r.user, "report", null, s.reportAmount, 0, s.card(r.user, r.l("cardId")).id);
            s.sendSms("pay:" + p.id, r.user.phone);
            return "";
        });

        s.on("credit/payReport", true, r -> {
            confirm(s, r, pending(s, r.user, "report", 0));
            return latestReport(s, r.user).no;
        });

        s.on("credit/getCreditReportStatus", true, r -> {
            Report rep = latestReport(s, r.user);
            return rep == null ? m("status", "0", "creditReportNo", "") : m("status", rep.status, "creditReportNo", rep.no);
        });

        s.on("credit/creditReportList", true, r -> {
            List<Object> out = new ArrayList<>();
            for (Report rep : s.reports) if (rep.userId == r.user.id) out.add(0, m("id", "" + rep.id, "createAt", "" + rep.created, "creditReportNo", rep.no));
            return out;
        });

        s.on("credit/creatReport", true, r -> {
            Report rep = null;
            for (Report x : s.reports) if (x.userId == r.user.id && x.no.equals(r.s("creditReportNo"))) rep = x;
            if (rep == null || !rep.status.equals("40")) throw err("报告不存在");
            User u = r.user;
            int loans = 0, bad = 0, repaid = 0, searched = 0;
            for (Order o : s.orders.values())
                if (o.userId == u.id && o.lendTime > 0) {
                    loans++;
                    if (o.breach || overdueDays(s, o) > 0 || o.repaidAt > o.due) bad++;
                    else if (o.closed) repaid++;
                }
            for (Report x : s.reports) if (x.userId == u.id) searched++;
            List<Object> emergency = new ArrayList<>();
            for (String n : new String[]{"First", "Second"})
                if (!u.personal.getOrDefault("relationMobile" + n, "").isEmpty())
                    emergency.add(m("emerName", u.personal.get("relationName" + n), "emerPhone", u.personal.get("relationMobile" + n),
                            "lastContactDate", "", "talkSeconds", "", "other", u.personal.getOrDefault("userRelation" + n, "")));
            List<Object> calls = new ArrayList<>(), spending = new ArrayList<>();
            for (Map.Entry<String, long[]> e : u.operatorMonths.entrySet()) {
                long[] v = e.getValue();
                calls.add(0, m("callCnt", "" + v[0], "calledCnt", "" + v[1], "month", e.getKey()));
                spending.add(0, m("callAmount", yuan(v[2]), "month", e.getKey()));
            }
            String age = u.idCard.length() == 18
                    ? "" + (Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(u.idCard.substring(6, 10))) : "";
            return m("grade", bad > 0 ? "差" : repaid > 0 ? "优" : "良", "creditCreateAt", "" + rep.created, "creditReportNo", rep.no,
                    "userInfo", m("phone", u.phone, "userName", u.name, "idCard", u.idCard, "age", age),
                    "mobileInfo", m("mobile", u.phone, "phoneLocation", "", "currentBalance", "", "aveMonthAmount", "", "regTime", "",
                            "totalDays", "", "regTimeStatus", "", "currentStatus", "", "monthlyConStatus", ""),
                    "blackInfo", m("blacklistCnt", "" + bad), "financeInfo", m("searchedCnt", "" + searched, "loanCnt", "" + loans),
                    "mobileCallInfo", m("bothCallCnt", "", "areaCount", ""), "userList", new ArrayList<>(), "emergencyList", emergency,
                    "triList", new ArrayList<>(), "mobileCallList", calls, "mobileConList", spending);
        });
    }

    static long real(BackendServer s, long amount) { return amount - amount * s.serviceRate / 100; }

    /** {loanStatus, lendStatus, repayStatus, latest order} of a user. */
    static Object[] state(BackendServer s, User u) {
        Order last = null;
        for (Order o : s.orders.values()) if (o.userId == u.id) last = o;
        if (last == null) return new Object[]{0, 0, 0, null};
        if (last.rejected) return new Object[]{s.now() < last.nextLoanTime ? -1 : 0, 0, 0, last};
        if (last.closed) return new Object[]{0, 0, 40, last};
        if (last.lendTime == 0) return new Object[]{10, 0, 0, last};
        return new Object[]{40, 40, overdueDays(s, last) > 0 ? 10 : 0, last};
    }

    static Order current(BackendServer s, User u) {
        Order o = (Order) state(s, u)[3];
        return o == null || o.rejected || o.closed ? null : o;
    }

    static void lend(BackendServer s, Order o) {
        if (o.lendTime > 0 || o.rejected) throw new IllegalStateException("order " + o.id + " is not in review");
        o.lendTime = s.now();
        o.due = o.lendTime + o.cycle * DAY;
        s.notice(o.userId, "放款成功", yuan(real(s, o.amount)) + "元已放款至尾号" + last4(s.cards.get(o.cardId)) + "的银行卡，请于" + date(o.due) + "前还款。");
    }

    static String last4(Card c) { return c == null ? "" : c.cardNo.substring(c.cardNo.length() - 4); }

    static long overdueDays(BackendServer s, Order o) {
        return o.lendTime > 0 && !o.closed && s.now() > o.due ? (s.now() - o.due + DAY - 1) / DAY : 0;
    }

    static long needRepay(BackendServer s, Order o) { return o.amount + o.amount * s.overdueRatePerDay * overdueDays(s, o) / 100; }

    /** What settles the order now: the penalty after a cancelled deal, else the loan with overdue fees. */
    static long due(BackendServer s, Order o) { return o.breach ? o.penalty : needRepay(s, o); }

    static String repayMsg(BackendServer s, Order o) {
        if (o.rejected) return o.checkMsg;
        if (o.closed) return "已于" + date(o.repaidAt) + "结清";
        if (o.lendTime == 0) return "放款审核中";
        if (o.breach) return "请支付违约金" + yuan(o.penalty) + "元";
        long late = overdueDays(s, o);
        return late > 0 ? "已逾期" + late + "天" : "距还款日还有" + Math.max(0, (o.due - s.now() + DAY - 1) / DAY) + "天";
    }

    static Map<String, Object> bean(BackendServer s, Order o) {
        int status = o.rejected ? -1 : o.closed ? 50 : o.lendTime == 0 ? 10 : o.breach ? 41 : overdueDays(s, o) > 0 ? 30 : 40;
        String str = status == -1 ? "审核未通过" : status == 50 ? "已结清" : status == 10 ? "审核中" : status == 41 ? "待付违约金" : status == 30 ? "已逾期" : "待还款";
        return m("id", o.id, "lendAmount", o.amount, "lendTime", date(o.created), "status", status, "statusStr", str,
                "days", o.cycle + o.extendedDays, "lendStatus", o.lendTime > 0 ? 40 : 0, "needRepayAmount", o.closed || o.rejected ? 0 : due(s, o),
                "needRepayDate", o.lendTime > 0 ? date(o.due) : "", "repayMsg", repayMsg(s, o),
                "supportExtend", o.lendTime > 0 && !o.closed && !o.breach);
    }

    static Order order(BackendServer s, Req r) {
        Order o = s.orders.get(r.l("id"));
        if (o == null || o.userId != r.user.id) throw err("订单不存在");
        return o;
    }

    /** A lent order that is not settled yet. */
    static Order open(BackendServer s, Req r) {
        Order o = order(s, r);
        if (o.lendTime == 0 || o.closed || o.rejected) throw err("该订单无需还款");
        return o;
    }

    static Order extendable(BackendServer s, Req r) {
        Order o = open(s, r);
        if (o.breach) throw err("该订单不支持展期");
        return o;
    }

    static int days(BackendServer s, Req r) {
        int days = (int) r.l("extendDays");
        if (!s.extendDays.contains(days)) throw err("不支持该展期时长");
        return days;
    }

    /** The open charge of this kind for the order, reused when the user asks again for a code. */
    static Payment payment(BackendServer s, User u, String kind, Order o, long amount, int days, long cardId) {
        Payment p = null;
        for (Payment x : s.payments.values())
            if (x.userId == u.id && x.kind.equals(kind) && x.orderId == (o == null ? 0 : o.id) && !x.confirmed && x.cardId == cardId && x.days == days) p = x;
        if (p == null) {
            p = new Payment();
            p.id = s.nextId(); p.token = s.token(); p.userId = u.id; p.kind = kind; p.orderId = o == null ? 0 : o.id;
            p.cardId = cardId; p.days = days; p.created = s.now();
            s.payments.put(p.id, p);
        }
        p.amount = amount;
        return p;
    }

    static Payment pending(BackendServer s, User u, String kind, long orderId) {
        Payment p = null;
        for (Payment x : s.payments.values())
            if (x.userId == u.id && x.kind.equals(kind) && x.orderId == orderId && !x.confirmed) p = x;
        if (p == null) throw err("请先获取验证码");
        return p;
    }

    /** The user confirms an SMS-backed charge; it takes effect only once the payment service reports it paid. */
    static Object confirm(BackendServer s, Req r, Payment p) {
        if (!r.s("cardId").isEmpty() && r.l("cardId") != p.cardId) throw err("银行卡与验证码不匹配，请重新获取");
        s.checkSms("pay:" + p.id, r.s("phoneCode"));
        p.confirmed = true;
        settle(s, p);
        if (!p.applied) throw err("支付未完成，扣款未成功");
        return "";
    }

    static void settle(BackendServer s, Payment p) {
        if (!p.paid || !p.confirmed || p.applied) return;
        p.applied = true;
        Order o = s.orders.get(p.orderId);
        if (p.kind.equals("repay")) {
            o.closed = true;
            o.repaidAt = s.now();
            s.notice(p.userId, "还款成功", "您已成功还款" + yuan(p.amount) + "元，订单已结清。");
        } else if (p.kind.equals("extend")) {
            o.due += p.days * DAY;
            o.extendedDays += p.days;
            s.notice(p.userId, "已展期", "还款日已顺延至" + date(o.due) + "。");
        } else {
            Report rep = new Report();
            rep.id = s.nextId(); rep.userId = p.userId; rep.created = s.now(); rep.no = "CR" + rep.created + rep.id;
            s.reports.add(rep);
            s.notice(p.userId, "信用报告已生成", "报告编号" + rep.no + "。");
        }
    }

    static Report latestReport(BackendServer s, User u) {
        Report rep = null;
        for (Report x : s.reports) if (x.userId == u.id) rep = x;
        return rep;
    }
}
