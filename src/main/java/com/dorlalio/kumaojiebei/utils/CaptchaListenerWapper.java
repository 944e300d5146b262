package com.dorlalio.kumaojiebei.utils;

import com.netease.nis.captcha.CaptchaListener;

/**
 * CaptchaListener with empty callbacks, so a screen overrides only the ones it handles.
 */
public class CaptchaListenerWapper implements CaptchaListener {

    @Override
    public void onReady(boolean ret) {
    }

    @Override
    public void closeWindow() {
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onValidate(String result, String validate, String message) {
    }

    @Override
    public void onCancel() {
    }
}
