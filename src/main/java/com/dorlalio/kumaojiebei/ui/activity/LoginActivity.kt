/*
 * Drives a phone-and-password login screen. Each click arrives through onNoFastClick, which opens
 * another screen, closes this one, or, once check passes, packs the phone and password into an
 * ArrayMap for presenter.login. A captcha path sends the phone, platform and captcha result to
 * presenter.getLoginCode. sendCodeSuccess, sendCodeFail and countDown then set the tvGetCode
 * button's enabled state, color and label. initInject fills the injected activity that the
 * handlers and toasts use, and onResume and onPause bracket each visit with analytics page and
 * duration events.
 */
package com.dorlalio.kumaojiebei.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.support.v4.content.ContextCompat
import android.support.v4.util.ArrayMap
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Toast

import com.netease.nis.captcha.Captcha
import com.umeng.analytics.MobclickAgent
import com.dorlalio.common.utils.ClickUtils
import com.dorlalio.common.utils.SIMCardInfo
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.ui.presenter.LoginActivityPresenter
import com.dorlalio.kumaojiebei.utils.CaptchaListenerWapper
import com.dorlalio.kumaojiebei.utils.LoginTask

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

import kotlinx.android.synthetic.main.recycle_activity_login.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(LoginActivityPresenter::class)
class LoginActivity : RecycleBaseActivity<LoginActivityPresenter>(), ClickUtils.NoFastClickListener {

    override fun getLayoutId(): Int {
        return R.layout.recycle_activity_login
    }

    @Inject
    lateinit var activity: Activity
    /**
     * Holds the last validate string from the captcha; null until onValidate runs.
     */
    private var codeYD: String? = null
    /**
     * onCancel cancels this task only when it is non-null and in the RUNNING state.
     */
    private var loginTask: LoginTask? = null

    /**
     * Injects both this activity and its presenter, so activity is set before any click handler or
     * toast reads it.
     */
    override fun initInject() {
        super.initInject()
        activityComponent.inject(this)
        activityComponent.inject(presenter)
    }

    override fun setListeners() {
        super.setListeners()
        // Routing clicks through ClickUtils lets rapid repeated taps on these views reach
        // onNoFastClick as one click.
        ClickUtils.setNoFastClickListener(tvGetCode, this)
        ClickUtils.setNoFastClickListener(btLogin, this)
        ClickUtils.setNoFastClickListener(tvPolicy, this)
        ClickUtils.setNoFastClickListener(ivClose, this)
        ClickUtils.setNoFastClickListener(tvRight, this)
    }

    private var captcha: Captcha? = null

    override fun onNoFastClick(v: View) {
        when (v.id) {
            R.id.tvGetCode -> {
                startActivity(Intent(this, OverridePasswordActivity::class.java))
            }
            R.id.btLogin -> {
                // check(false) stops at the first empty or malformed field, shows its toast and
                // sends no request.
                if (check(false)) {
                    val map = ArrayMap<String, String>()
                    map.put("userPhone", etPhone.text.toString())
                    map.put("userPwd", etCode.text.toString())
                    presenter.login(map)
                }

            }

            R.id.tvPolicy -> {
                // If no agreement URL is stored, the web view still opens, with an empty url
                // extra.
                startActivity(Intent(activity, WebviewActivity::class.java).putExtra("url", SPUtils.getString(activity, SPConstants.REGISTER_AGREEMENT_URL, "")))
            }
            R.id.ivClose -> {
                finish()
            }
            R.id.tvRight -> {
                startActivity(Intent(activity, RegisterActivity::class.java))
                // Login is finished after registration opens, so going back from registration does
                // not return here.
                finish()
            }

        }
    }

    private fun initCaptcha() {
        captcha = Captcha(activity)
        // The captcha id is read from shared preferences and is null when none is stored.
        captcha!!.captchaId = SPUtils.getString(activity, SPConstants.CAPTCHAID, null)
        captcha!!.isDebug = false
        // The timeout is in milliseconds, so 10000 is ten seconds.
        captcha!!.timeout = 10000
        captcha!!.setCaListener(object : CaptchaListenerWapper() {
            override fun onValidate(result: String, validate: String?, message: String) {
                codeYD = validate

                // A code is requested only for a non-empty validate string; an empty one does
                // nothing further.
                if (validate!!.isNotEmpty()) {
                    // Observing on the main thread makes the field reads and button changes below
                    // run on the UI thread, whatever thread delivered the callback.
                    Observable.just(1).observeOn(AndroidSchedulers.mainThread()).subscribe {
                        if (check(false)) {
                            // The button is disabled and greyed before the result comes back, so
                            // it cannot be tapped again while the request is out; sendCodeFail
                            // re-enables it.
                            tvGetCode.isEnabled = false
                            tvGetCode.setTextColor(ContextCompat.getColor(activity, R.color.black038))
                            val map = ArrayMap<String, String>()
                            map.put("userPhone", etPhone.text.toString())
                            map.put("platform", "ANDROID")
                            map.put("validate", validate)
                            presenter.getLoginCode(map)
                        }
                    }
                }
            }

            // Dismissing the captcha interrupts a running loginTask; a task in any other state is
            // left alone.
            override fun onCancel() {
                if (loginTask != null) {
                    if (loginTask!!.status == AsyncTask.Status.RUNNING) {
                        loginTask!!.cancel(true)
                    }
                }
            }
        })
    }

    /**
     * @param login true：还需校验短信验证码
     */
    fun check(login: Boolean): Boolean {
        // Checks run in order: phone present, phone format via SIMCardInfo.isMobileNO, then
        // password present. The first failure shows its toast and returns false.
        if (TextUtils.isEmpty(etPhone.text.toString())) {
            ToastUtil.textToast(activity, "请输入手机号码", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        } else if (!SIMCardInfo.isMobileNO(etPhone.text.toString())) {
            ToastUtil.textToast(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        } else if (TextUtils.isEmpty(etCode.text.toString())) {
            ToastUtil.textToast(activity, "请输入密码", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        } else if (login) {
            if (TextUtils.isEmpty(etCode.text.toString())) {
                ToastUtil.textToast(activity, "请输入短信验证码", Toast.LENGTH_SHORT, Gravity.CENTER)
                return false
            }
        }
        return true
    }

    fun sendCodeSuccess() {
        tvGetCode.isEnabled = false
        tvGetCode.setTextColor(ContextCompat.getColor(activity, R.color.black038))
        // presenter.countDown drives the ticks that update the button label through countDown
        // below.
        presenter.countDown()
    }

    fun sendCodeFail(msg: String) {
        ToastUtil.textToast(activity, msg, Toast.LENGTH_SHORT, Gravity.CENTER)
        tvGetCode.isEnabled = true
        tvGetCode.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark))
    }

    /**
     * t is the elapsed tick count toward 60. For example, t = 15 shows the retry label with 45
     * appended, while t = 60 restores the plain label and primary color and re-enables the button.
     */
    fun countDown(t: Long) {
        if (t == 60L) {
            tvGetCode.isEnabled = true
            tvGetCode.text = "重新获取"
            tvGetCode.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark))
        } else
            tvGetCode.text = "重新获取" + (60L - t)
    }

    override fun onResume() {
        super.onResume()
        // Page start here and page end in onPause form a pair, so each visit to this screen is
        // timed.
        MobclickAgent.onPageStart(javaClass.simpleName) //统计页面
        MobclickAgent.onResume(this) //统计时长
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(javaClass.simpleName)
        MobclickAgent.onPause(this)
    }
}
