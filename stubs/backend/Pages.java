/*
 * Stand-in for the app's backend (part of BackendServer), for local runs and tests: the web pages the
 * app's WebViews load (operator and Zhima authorisation, payment, documents), uploaded files and
 * placeholder images. The payment page is a billing stand-in: it shows the charge as unpaid until a
 * test calls BackendServer.markPaid. Not the real backend.
 */
package backend;

import static backend.BackendServer.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class Pages {
    static void register(BackendServer s) {
        s.prefixes.put("h5/pay/", r -> {
            Payment p = null;
            for (Payment x : s.payments.values()) if (x.token.equals(r.tail)) p = x;
            if (p == null) return page(404, "支付", "支付单不存在");
            if (p.applied) return redirect(p.callBackUrl + (p.callBackUrl.contains("?") ? "&" : "?") + "status=success");
            return page(200, "支付", "<p>应付金额：" + yuan(p.amount) + "元</p><p>尚未收到付款，支付完成后本页将自动跳转。</p>"
                    + "<meta http-equiv=\"refresh\" content=\"5\"><a href=\"\">刷新</a>");
        });

        Route auth = r -> {
            Flow f = s.flows.get(r.tail);
            if (f == null) return page(404, "认证", "链接已失效");
            User u = s.users.get(f.userId);
            boolean mobile = f.kind.equals("mobile");
            if (r.ex.getRequestMethod().equals("POST")) {
                if (mobile && r.s("password").isEmpty()) return page(200, "运营商认证", "请输入服务密码");
                s.flows.remove(r.tail);
                if (mobile) {
                    s.done(u, "mobile");
                    return redirect(f.back + (f.back.contains("?") ? "&" : "?") + "status=success&orderSn=" + r.tail);
                }
                // The merchant callback the app catches; the app then asks for the score.
                u.zhimaAuthorized = true;
                return redirect("https://callback.example/risk/zmxy/callback?state=" + r.tail);
            }
            return page(200, mobile ? "运营商认证" : "芝麻信用授权", "<form method=\"post\"><p>手机号：" + mask(u.phone) + "</p>"
                    + (mobile ? "<p>服务密码：<input name=\"password\" type=\"password\"></p>" : "<p>授权查询您的芝麻信用</p>")
                    + "<button type=\"submit\">" + (mobile ? "提交" : "同意授权") + "</button></form>");
        };
        s.prefixes.put("h5/mobile/", auth);
        s.prefixes.put("h5/zhima/", auth);

        s.prefixes.put("h5/doc/", r -> {
            String name = r.tail.replaceAll("\\d+$", ""), id = r.tail.substring(name.length());
            Order o = id.isEmpty() ? null : s.orders.get(Long.parseLong(id));
            String body = o == null ? "" : "<p>订单号：" + o.id + "</p><p>借款金额：" + yuan(o.amount) + "元</p><p>服务费：" + yuan(o.service)
                    + "元</p><p>借款期限：" + (o.cycle + o.extendedDays) + "天</p>" + (o.lendTime > 0 ? "<p>还款日：" + date(o.due) + "</p>" : "");
            if (name.equals("product")) for (Product p : s.products) if (("" + p.id).equals(id)) body = "<p>" + esc(p.name) + "</p><p>" + esc(p.slogan) + "</p>";
            String[] titles = {"register", "注册协议", "service", "服务协议", "help", "帮助中心", "download", "下载", "loan", "借款协议",
                    "agreement", "借款协议", "report", "借款报告", "relieve", "解除协议", "renewal", "续期说明", "creditSample", "信用报告样例",
                    "creditAgreement", "信用报告查询授权书", "product", "产品详情"};
            for (int i = 0; i < titles.length; i += 2) if (titles[i].equals(name)) return page(200, titles[i + 1], body);
            return page(404, "页面不存在", "");
        });

        s.prefixes.put("files/", r -> {
            Upload up = s.uploads.get(Long.parseLong(r.tail.replace(".jpg", "")));
            if (up == null) return page(404, "文件不存在", "");
            Raw raw = new Raw();
            raw.type = "image/jpeg";
            raw.body = up.bytes;
            return raw;
        });

        // A plain colour block per name stands in for banner, logo and icon artwork.
        s.prefixes.put("img/", r -> {
            Raw raw = new Raw();
            raw.type = "image/png";
            raw.body = png(320, 160, 0x808080 | (r.tail.hashCode() & 0x7f7f7f));
            return raw;
        });
    }

    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream(), z = new ByteArrayOutputStream(), out = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            pixels.write(0);
            for (int x = 0; x < w; x++) pixels.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
        }
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) { pixels.writeTo(d); }
        out.write(new byte[]{(byte) 137, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    static Raw page(int status, String title, String body) {
        Raw raw = new Raw();
        raw.status = status;
        raw.body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        return raw;
    }

    static Raw redirect(String url) {
        Raw raw = new Raw();
        raw.status = 302;
        raw.location = url;
        return raw;
    }

    static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"); }
}
