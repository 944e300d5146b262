/*
 * Runs a two-step password reset screen: the first panel collects the phone number and SMS code,
 * and the second collects the new password twice. Every button click passes through ClickUtils'
 * no-fast-click wrapper into onNoFastClick. That method checks the fields with check and
 * checkpass, then packs them into an ArrayMap for the presenter. sendCodeSuccess, sendCodeFail and
 * countDown are public hooks that drive the code button's enabled state, colour and label.
 * sendCodeSuccess starts presenter.countDown(). A back press on the second panel returns to the
 * first instead of closing the screen.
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
import com.dorlalio.kumaojiebei.ui.presenter.OverridePasswordPresenter

import kotlinx.android.synthetic.main.recycle_activity_password.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(OverridePasswordPresenter::class)
class OverridePasswordActivity : RecycleBaseActivity<OverridePasswordPresenter>(), ClickUtils.NoFastClickListener {
    override fun getLayoutId(): Int = R.layout.recycle_activity_password

    override fun initInject() {
        super.initInject()
        // Injection targets the presenter, not the activity.
        activityComponent.inject(presenter)
    }

    override fun initViews() {
        super.initViews()
        // The screen always opens on the first panel with the second hidden.
        ll_password1.visibility = View.VISIBLE
        ll_password2.visibility = View.GONE
    }

    override fun setListeners() {
        super.setListeners()
        ClickUtils.setNoFastClickListener(btNext, this)
        ClickUtils.setNoFastClickListener(btSure, this)
        ClickUtils.setNoFastClickListener(tvGetCode, this)
        ClickUtils.setNoFastClickListener(ivregisterclose, this)
    }

    override fun onNoFastClick(v: View) {
        when (v.id) {
            R.id.btNext -> {
                // This only checks the fields locally, and the code is not verified here, so an
                // invalid code surfaces only after btSure submits.
                if (check(true)) {
                    ll_password1.visibility = View.GONE
                    ll_password2.visibility = View.VISIBLE
                }
            }
            R.id.btSure -> {
                // check(true) runs again because the first panel's fields still feed the request.
                // checkpass then validates the password pair.
                if (check(true) && checkpass()) {
                    val param = ArrayMap<String, Any>()
                    param["userPhone"] = etPhone.text.toString()
                    // Only the second password field is sent, because checkpass has already
                    // required it to equal the first.
                    param["userPwd"] = etPassword2.text.toString()
                    param["phoneCode"] = etSendCode.text.toString()
                    presenter.updUserPwd(param)
                }
            }
            R.id.tvGetCode -> {
                // Passing false skips the code check, since the user has not received a code yet.
                if (check(false)) {
                    val param = ArrayMap<String, Any>()
                    param["userPhone"] = etPhone.text.toString()
                    param["platform"] = "ANDROID"
                    param["validate"] = ""
                    presenter.getPasswordCode(param)
                }
            }
            R.id.ivregisterclose -> {
                finish()
            }
        }
    }

    /**
     * Returns false at the first failing rule and shows only that rule's toast. The rules run in
     * this order: phone not empty, phone format, then the code is not empty when the flag is true.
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
            }
        }
        return true
    }

    /**
     * The checks run in this order: both fields not empty, both equal, then the format rule. The
     * format is checked only on the first field, which by then matches the second.
     */
    private fun checkpass(): Boolean {
        if (TextUtils.isEmpty(etPassword1.text.toString())) {
            ToastUtil.textToast(this, "请输入密码", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        } else if (TextUtils.isEmpty(etPassword2.text.toString())) {
            ToastUtil.textToast(this, "请输入密码", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        } else if (!etPassword1.text.toString().equals(etPassword2.text.toString())) {
            ToastUtil.textToast(this, "密码输入不一致", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        } else if (!SIMCardInfo.isPasswordNO(etPassword1.text.toString())) {
            ToastUtil.textToast(this, "请输入6-18位数字字母组合密码", Toast.LENGTH_SHORT, Gravity.CENTER)
            return false
        }
        return true
    }

    fun countDown(value: Long) {
        // Only the exact value 60 ends the countdown, re-enabling the button and restoring its
        // colour. Any other value only relabels the button, so it stays disabled.
        if (value == 60L) {
            tvGetCode.isEnabled = true
            tvGetCode.text = "重新获取"
            tvGetCode.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
        } else {
            // The label shows the remainder from 60. For example, a value of 15 appends 45.
            tvGetCode.text = "重新获取" + (60 - value)
        }
    }

    fun sendCodeSuccess() {
        // The button is disabled before the countdown starts, which blocks repeat requests until
        // countDown(60).
        tvGetCode.isEnabled = false
        tvGetCode.setTextColor(ContextCompat.getColor(this, R.color.black038))
        presenter.countDown()
    }

    fun sendCodeFail(s: String) {
        ToastUtil.textToast(this, s, Toast.LENGTH_SHORT, Gravity.CENTER)
        // Re-enables the button at once so the user can retry.
        tvGetCode.isEnabled = true
        tvGetCode.setTextColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
    }

    override fun onBackPressedSupport() {
        // Moves back to the first panel and keeps the text already entered.
        if (ll_password2.visibility == View.VISIBLE) {
            ll_password1.visibility = View.VISIBLE
            ll_password2.visibility = View.GONE
        } else {
            super.onBackPressedSupport()
        }
    }
}
