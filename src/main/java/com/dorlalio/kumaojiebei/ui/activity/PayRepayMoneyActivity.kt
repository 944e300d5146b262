/*
 * Shows a WebView page for paying a penalty under a fixed title. Both the URL-loading hook and the
 * resource hook watch for URLs that start with OrderDetailConstants.DO_PAY. When the query of such
 * a URL reports a successful status, the screen finishes with RESULT_OK. Every other URL is passed
 * to WebviewActivity. onResume and onPause report the page to MobclickAgent.
 */
package com.dorlalio.kumaojiebei.ui.activity

import android.app.Activity
import android.webkit.WebView

import com.umeng.analytics.MobclickAgent
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.kumaojiebei.constants.OrderDetailConstants

class PayRepayMoneyActivity : WebviewActivity<BasePresenter<PayRepayMoneyActivity>>() {

    override fun initToolBar() {
        super.initToolBar()
        tvTitle.text = "支付违约金"
    }

    override fun parseUrl(view: WebView?, url: String): Boolean {
        // Returning true for every DO_PAY URL consumes it, even when the status is not success. In
        // that case the screen stays open.
        return if (url.startsWith(OrderDetailConstants.DO_PAY)) {
            onReceivePayResult(url)
            true
        } else {
            super.parseUrl(view, url)
        }
    }

    override fun parseResource(view: WebView?, url: String?): Boolean {
        return if (url != null && url.startsWith(OrderDetailConstants.DO_PAY)) {
            onReceivePayResult(url)
            true
        } else {
            super.parseResource(view, url)
        }
    }

    /**
     * The query is taken after the first '?', split on '&', and each pair is split on '='. For
     * example, '...?status=SUCCESS&id=1' matches, because both key and value are compared without
     * case.
     */
    private fun onReceivePayResult(url: String) {
        val params = url.split("?")
        if (params.size > 1) {
            val args = params[1].split("&")
            for (arg in args) {
                val pair = arg.split("=")
                if (pair.size > 1 && pair[0].equals("status", true)
                        && pair[1].equals("success", true)) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    override fun needResetTitle(): Boolean = false

    override fun onResume() {
        super.onResume()
        // The page name is the class's simple name, and onPause ends the page under the same name.
        MobclickAgent.onPageStart(javaClass.simpleName)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
        MobclickAgent.onPause(this)
    }
}
