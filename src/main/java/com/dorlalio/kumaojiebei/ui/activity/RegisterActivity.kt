/*
 * Runs a single-form registration screen: phone number, SMS code and password. Each click goes
 * through ClickUtils' no-fast-click wrapper into onNoFastClick. That method validates the form
 * with check and sends an ArrayMap to the presenter, either to register or to request a code.
 * countDown, sendCodeSuccess and sendCodeFail drive the code button. sendCodeSuccess disables the
 * button and starts presenter.countDown(), and countDown(60) re-enables it.
 */
package com.dorlalio.kumaojiebei.ui.activity

import android.support.v4.content.ContextCompat
import android.support.v4.util.ArrayMap
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.Toast

import com.dorlalio.common.utils.ClickUtils
import com.dorlalio.common.utils.SIMCardInfo
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import com.dorlalio.kumaojiebei.ui.presenter.RegisterPresenter

import kotlinx.android.synthetic.main.recycle_activity_register.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(RegisterPresenter::class)
class RegisterActivity : RecycleBaseActivity<RegisterPresenter>(), ClickUtils.NoFastClickListener {

    override fun getLayoutId(): Int = R.layout.recycle_activity_register

    override fun initViews() {
        super.initViews()

    }

    override fun initInject() {
        super.initInject()
        activityComponent.inject(presenter)
    }

    override fun setListeners() {
        super.setListeners()
        ClickUtils.setNoFastClickListener(ivregisterclose, this)
        ClickUtils.setNoFastClickListener(tvGetCode, this)
        ClickUtils.setNoFastClickListener(btLogin, this)
    }

    override fun onNoFastClick(v: View) {
        when (v.id) {
            // Despite its id, this button submits registration through presenter.register.
            R.id.btLogin -> {
                if (check(true)) {
                    val param = ArrayMap<String, Any>()
                    param["userPhone"] = etPhone.text.toString()
                    param["phoneCode"] = etSendCode.text.toString()
                    param["userPwd"] = etPassword.text.toString()
                    presenter.register(param)
                }
            }
            R.id.tvGetCode -> {
                // A code request validates only the phone number, because the flag is false.
                if (check(false)) {
                    val param = ArrayMap<String, Any>()
                    param["userPhone"] = etPhone.text.toString()
                    param["platform"] = "ANDROID"
                    param["validate"] = ""
                    // The code is requested with getLoginCode.
                    presenter.getLoginCode(param)
                }
            }
            R.id.ivregisterclose -> {
                finish()
            }
        }
    }

    /**
     * With the flag false, only the phone number is checked. With true, the code, a non-empty
     * password and the password format are also checked. The first failure shows one toast and
     * returns false. There is no confirmation field, so the password is checked once.
     */
    private fun check(check: Boolean): Boolean {
        if (TextUtils.isEmpty(etPhone.text.toString())) {
            ToastUtil.textToast(this, "请输入手机号码", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        } else if (!SIMCardInfo.isMobileNO(etPhone.text.toString())) {
            ToastUtil.textToast(this, "请输入正确的手机号码", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        } else if (check) {
            if (TextUtils.isEmpty(etSendCode.text.toString())) {
                ToastUtil.textToast(this, "请输入验证码", Toast.LENGTH_SHORT, Gravity.CENTER)
                return false
            } else if (TextUtils.isEmpty(etPassword.text.toString())) {
                ToastUtil.textToast(this, "请输入密码", Toast.LENGTH_SHORT, Gravity.CENTER)
                return false
            } else if (!SIMCardInfo.isPasswordNO(etPassword.text.toString())) {
                ToastUtil.textToast(this, "请输入6-18位数字字母组合密码", Toast.LENGTH_SHORT, Gravity.CENTER)
                return false
            }
        }
        return true
    }

    fun countDown(value: Long) {
        // Only the exact value 60 re-enables the button. Other values set the label to the
        // remainder, so a value of 20 shows 40.
        if (value == 60L) {
            tvGetCode.isEnabled = true
            tvGetCode.text = "重新获取"
            tvGetCode.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
        } else {
            tvGetCode.text = "重新获取" + (60 - value)
        }
    }

    fun sendCodeSuccess() {
        // The button is disabled before the countdown starts, so no further code request can be
        // sent until countDown(60).
        tvGetCode.isEnabled = false
        tvGetCode.setTextColor(ContextCompat.getColor(this, R.color.black038))
        presenter.countDown()
    }

    fun sendCodeFail(s: String) {
        ToastUtil.textToast(this, s, Toast.LENGTH_SHORT, Gravity.CENTER)
        // The button is enabled again right away, so the user can retry after a failed send.
        tvGetCode.isEnabled = true
        tvGetCode.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
    }
}
