/*
 * Runs the captcha parameter check off the main thread and keeps the Captcha in a field. Back on
 * the main thread, it shows validation only when the check returned true.
 */
package com.dorlalio.kumaojiebei.utils

import android.os.AsyncTask

import com.netease.nis.captcha.Captcha

class LoginTask : AsyncTask<Captcha, Void, Boolean>() {
    private var captcha: Captcha? = null
    override fun doInBackground(vararg captchas: Captcha): Boolean? {
        captcha = captchas[0]
        return captcha!!.checkParams()//检查参数合法性;做完此步之后,即可认为Captcha实例已准备好，可以视情况展示验证码
    }

    override fun onPostExecute(paramsValid: Boolean?) {
        super.onPostExecute(paramsValid)
        if (paramsValid!!) {
            //参数合法，弹出验证码
            captcha!!.apply {
                this.Validate()//验证码核心
            }
        }
    }
}
