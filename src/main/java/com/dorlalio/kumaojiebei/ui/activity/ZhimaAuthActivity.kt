package com.dorlalio.kumaojiebei.ui.activity

import android.app.Activity
import android.view.Gravity
import android.webkit.WebView
import android.widget.Toast

import com.umeng.analytics.MobclickAgent
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.kumaojiebei.ui.presenter.ZhimaAuthActivityPresenter

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(ZhimaAuthActivityPresenter::class)
class ZhimaAuthActivity : WebviewActivity<ZhimaAuthActivityPresenter>() {

    override fun initToolBar() {
        super.initToolBar()
        tvTitle.text = "芝麻认证"
    }

    override fun initInject() {
        activityComponent.inject(presenter)
    }

    /**
     * The scheme check runs before the callback check, so a URL that matches both counts as a
     * scheme result.
     */
    override fun parseUrl(view: WebView?, url: String): Boolean {
        if (url.startsWith("sampleapp://")){
            onReceiveZhimaResult(url)
            return true
        } else if (url.contains("https://callback.example/risk/zmxy/callback".toRegex())){
            presenter.getUserZmScoreXzd()
            return true
        } else {
            return super.parseUrl(view, url)
        }
    }

    /**
     * Runs the same two checks as parseUrl on every resource the page loads, and a null URL falls
     * through to the base hook.
     */
    override fun parseResource(view: WebView?, url: String?): Boolean {
        if (url != null && url.startsWith("sampleapp://")){
            onReceiveZhimaResult(url)
            return true
        } else if (url != null && url.contains("https://callback.example/risk/zmxy/callback".toRegex())){
            presenter.getUserZmScoreXzd()
            return true
        } else {
            return super.parseResource(view, url)
        }
    }

    private fun onReceiveZhimaResult(url: String){
        var code:String? = null
        var msg:String? = null
        try {
            val arr = url.split("?")[1].split("&")
            for (item in arr){
                val pair = item.split("=")
                if (pair[0].equals("code",true)){
                    code = pair[1]
                } else if (pair[0].equals("msg",true)){
                    msg = pair[1]
                }
            }
            // Only code "0" succeeds, and any other or missing code shows msg if there is one,
            // else the default failure text, and the page stays open.
            when(code){
                "0" -> {
                    ToastUtil.textToast(this,"认证成功",Toast.LENGTH_SHORT,Gravity.CENTER)
                    setResult(Activity.RESULT_OK)
                    finish()
                    return
                }
            }
            ToastUtil.textToast(this,msg?:"认证失败",Toast.LENGTH_SHORT,Gravity.CENTER)
        } catch (e : Exception){
            ToastUtil.textToast(this,"认证失败",Toast.LENGTH_SHORT,Gravity.CENTER)
        }

    }

    /**
     * Keeps the fixed title set in initToolBar instead of page titles.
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

    /**
     * Gives the same success result as code "0": a toast, RESULT_OK, then finish.
     */
    fun getUserZmScoreXzdSus(){
        ToastUtil.textToast(this,"认证成功",Toast.LENGTH_SHORT,Gravity.CENTER)
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Failure here only shows a toast, so the user stays on the page and can try again.
     */
    fun getUserZmScoreXzdFail(){
        ToastUtil.textToast(this,"认证失败",Toast.LENGTH_SHORT,Gravity.CENTER)
    }
}
