// Stand-in for the NetEase Yidun captcha SDK (com.netease.nis.captcha): an outside service, not the real SDK.
package com.netease.nis.captcha;

public interface CaptchaListener {
    void onReady(boolean ready);

    void closeWindow();

    void onError(String message);

    /** result "true" when passed; validate is the token the server checks. */
    void onValidate(String result, String validate, String message);

    void onCancel();
}
