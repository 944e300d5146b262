/*
 * Shows the bank-card binding page in the inherited web view and watches both page navigations and
 * resource loads for URLs carrying the app's custom callback scheme. Either path hands such a URL
 * to onReceiveBindResult, which reads its query string. On success it returns RESULT_OK with the
 * nextItem value to the caller and closes. On failure it stays open and shows a toast. Page-view
 * timing is reported to Umeng analytics around onResume and onPause.
 */
package com.dorlalio.kumaojiebei.ui.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.webkit.WebView
import android.widget.Toast
import com.umeng.analytics.MobclickAgent
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.ToastUtil
import java.net.URLDecoder

class BankcardAuthActivity : WebviewActivity<BasePresenter<*>>() {

    override fun initToolBar() {
        super.initToolBar()
        tvTitle.text = "银行卡认证"
    }

    /**
     * Returning true tells the parent the callback URL was consumed, so the web view does not try
     * to load the custom scheme itself.
     */
    override fun parseUrl(view: WebView?, url: String): Boolean {
        val isChange: Boolean
        if (url.startsWith("anniuhuishoubao://")) {
            onReceiveBindResult(url)
            isChange = true
        } else {
            isChange = super.parseUrl(view, url)
        }
        return isChange
    }

    /**
     * Some pages signal the result through a resource request instead of a navigation, so the same
     * prefix check is repeated here, with a null guard.
     */
    override fun parseResource(view: WebView?, url: String?): Boolean {
        val isChange: Boolean
        if (url != null && url.startsWith("anniuhuishoubao://")) {
            onReceiveBindResult(url)
            isChange = true
        } else {
            isChange = super.parseResource(view, url)
        }
        return isChange
    }

    private fun onReceiveBindResult(url: String) {
        try {
            // A URL with no '?' or a parameter with no '=' throws an index error, and the catch
            // below turns that into the generic failure toast. Keys match case-insensitively, and
            // a repeated nextItem or msg keeps the last value. For example
            // "...?status=SUCCESS&nextItem=3" gives isSucc true and nextItem "3".
            val params = url.split("?")[1].split("&")
            var nextItem: String? = null
            var isSucc = false
            var msg: String? = null
            for (param in params) {
                val pair = param.split("=")
                if (pair[0].equals("nextItem", true)) {
                    nextItem = pair[1]
                } else if (pair[0].equals("status", true)) {
                    if (pair[1].equals("success", true)) {
                        isSucc = true
                    }
                } else if (pair[0].equals("msg", true)) {
                    msg = URLDecoder.decode(pair[1], "UTF-8")
                }
            }
            // The result is only OK when status equals "success". Any other value, or a missing
            // status, falls to the error toast and leaves the page open for another try.
            if (isSucc) {
                ToastUtil.textToast(this@BankcardAuthActivity, "绑定成功", Toast.LENGTH_SHORT, Gravity.CENTER)
                setResult(Activity.RESULT_OK, Intent().putExtra("nextItem", nextItem))
                finish()
            } else {
                if (TextUtils.isEmpty(msg)) {
                    msg = "绑定失败"
                }
                ToastUtil.makeLongToast(this@BankcardAuthActivity, msg!!)
            }
        } catch (e: Exception) {
            ToastUtil.textToast(this@BankcardAuthActivity, "绑定失败", Toast.LENGTH_SHORT, Gravity.CENTER)
        }

    }

    /**
     * Returning false keeps the fixed title set in initToolBar.
     */
    override fun needResetTitle(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(javaClass.simpleName)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
        MobclickAgent.onPause(this)
    }
}
