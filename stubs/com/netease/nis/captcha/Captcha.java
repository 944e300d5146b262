// Stand-in for the NetEase Yidun captcha SDK (com.netease.nis.captcha): an outside service, not the real SDK.
// Validate() asks the user to confirm in a plain dialog (no puzzle, no network) and hands a random
// validate token to onValidate; cancelling calls onCancel.
package com.netease.nis.captcha;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.UUID;

public class Captcha {
    private final Context context;
    private String captchaId;
    private boolean debug;
    private int timeout;
    private CaptchaListener listener;

    public Captcha(Context context) {
        this.context = context;
    }

    public String getCaptchaId() { return captchaId; }
    public void setCaptchaId(String captchaId) { this.captchaId = captchaId; }
    public boolean isDebug() { return debug; }
    public void setDebug(boolean debug) { this.debug = debug; }
    public int getTimeout() { return timeout; }
    public void setTimeout(int timeout) { this.timeout = timeout; }

    public void setCaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    /** True when there is a context, a captcha id and a listener to report to. */
    public boolean checkParams() {
        return context != null && captchaId != null && !captchaId.isEmpty() && listener != null;
    }

    public void Validate() {
        listener.onReady(true);
        new AlertDialog.Builder(context).setMessage("请确认您不是机器人")
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The token is random, not issued by the Yidun service, so a server-side
                        // check of it cannot pass.
                        listener.onValidate("true", UUID.randomUUID().toString().replace("-", ""), "");
                        listener.closeWindow();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onCancel();
                    }
                })
                .show();
    }
}
