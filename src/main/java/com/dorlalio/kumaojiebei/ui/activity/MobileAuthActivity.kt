/*
 * Shows the carrier authentication flow in a web view and watches for navigations to the app's
 * custom scheme. A page load or resource request whose URL starts with the scheme's result prefix
 * ends the screen with RESULT_OK after a success toast. The screen also reports page start and end
 * to Umeng analytics.
 */
package com.dorlalio.kumaojiebei.ui.activity

import android.app.Activity
import android.view.Gravity
import android.webkit.WebView
import android.widget.Toast

import com.umeng.analytics.MobclickAgent
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.kumaojiebei.ui.presenter.MobileAuthActivityPresenter

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(MobileAuthActivityPresenter::class)
/**
 * Function:    运营商认证界面
 */
class MobileAuthActivity : WebviewActivity<MobileAuthActivityPresenter>() {


    override fun initToolBar() {
        super.initToolBar()
        tvTitle.text = "运营商认证"
    }


    /**
     * Every URL with this scheme is consumed here, even one without the result prefix. Such a URL
     * is neither loaded nor treated as a result.
     */
    override fun parseUrl(view: WebView?, url: String): Boolean {
        if (url.startsWith("anniuhuishoubao://")) {
            onReceiveMobileResult(url)
            return true
        } else {
            return super.parseUrl(view, url)
        }
    }


    /**
     * Resource requests are intercepted only for the result URL; all other resources go to the
     * base handling.
     */
    override fun parseResource(view: WebView?, url: String?): Boolean {
        if (url != null && url.startsWith("anniuhuishoubao://result")) {
            onReceiveMobileResult(url)
            return true
        } else {
            return super.parseResource(view, url)
        }
    }


    private fun onReceiveMobileResult(url: String) {
        // If the toast, setResult or finish throws, a failure toast is shown and the screen stays
        // open.
        try {
            if (url.startsWith("anniuhuishoubao://result")) {
                ToastUtil.textToast(this@MobileAuthActivity, "认证成功", Toast.LENGTH_SHORT, Gravity.CENTER)
                setResult(Activity.RESULT_OK)
                finish()
            }
        } catch (exception: Exception) {
            ToastUtil.textToast(this@MobileAuthActivity, "认证失败", Toast.LENGTH_SHORT, Gravity.CENTER)
        }
    }

    override fun needResetTitle() = false


    override fun onResume() {
        super.onResume()
        // Paired with onPageEnd in onPause, using the class's simple name as the page name.
        MobclickAgent.onPageStart(javaClass.simpleName)
        MobclickAgent.onResume(this)

    }
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
        MobclickAgent.onPause(this)
    }
}
