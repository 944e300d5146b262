/*
 * Shows a summary of a pending loan and submits the application. loadData asks the presenter for
 * the loan info, and onGetLoanInfo stores the result and fills the screen through updateLoanInfo.
 * Tapping confirm builds a parameter map from the stored info and the device and passes it to the
 * presenter's lonaApply. onApplySuccess then opens the auditing progress screen and closes this
 * one. The confirm button does nothing until loan info has arrived.
 */
package com.dorlalio.kumaojiebei.ui.activity

import android.content.Intent
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.umeng.analytics.MobclickAgent
import com.dorlalio.common.utils.ClickUtils
import com.dorlalio.common.utils.DeviceUtil
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import com.dorlalio.kumaojiebei.entity.LoanInfo
import com.dorlalio.kumaojiebei.ui.presenter.ConfirmOrderPresenter
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(value = ConfirmOrderPresenter::class)
class ConfirmOrderActivity : RecycleBaseActivity<ConfirmOrderPresenter>(),
    ClickUtils.NoFastClickListener {

    private val REQUEST_FOR_SWITCH_CARD = 101

    /**
     * Stays null until onGetLoanInfo runs, so confirm taps before the data loads are silently
     * ignored.
     */
    private var loanInfo: LoanInfo? = null

    override fun getLayoutId(): Int {
        return R.layout.recycle_activity_confirm_order
    }

    override fun initToolBar() {
        super.initToolBar()
    }

    override fun initInject() {
        super.initInject()
        activityComponent.inject(this)
        // The presenter is injected as well as the activity, so its dependencies are ready before
        // loadData calls it.
        activityComponent.inject(getPresenter())
    }

    override fun loadData() {
        presenter.loanInfo()
    }

    override fun setListeners() {
        // Both buttons go through the no-fast-click wrapper, so rapid repeat taps cannot submit
        // the application twice.
        ClickUtils.setNoFastClickListener(findViewById<TextView>(R.id.tvConfirm), this)
        ClickUtils.setNoFastClickListener(findViewById<ImageView>(R.id.iv_back), this)
    }

    override fun onNoFastClick(v: View) {
        // Views are matched by comparing the clicked view with the result of findViewById, so one
        // listener serves both buttons.
        if (v == findViewById<TextView>(R.id.tvConfirm)) {
            if (loanInfo != null) {
                // Reached only after onGetLoanInfo has stored the info; if cardInfo or its id is
                // null the user is asked to add a card, so a loan without a card cannot be
                // submitted from here.
                val cardId = loanInfo!!.cardInfo?.id
                if (cardId == null) {
                    ToastUtil.textToast(this, "请先添加银行卡", Toast.LENGTH_SHORT, Gravity.CENTER)
                    return
                }
                // Each + builds a new map, and memory is added only when it is known. For example,
                // cardId 7 with no memory value gives {cardId=7, edition=<SDK level>}.
                var map: Map<String, Any> = mapOf("cardId" to cardId)
                val memory = DeviceUtil.getTotalMemory(applicationContext)
                if (memory != null) {
                    map = map + ("memory" to memory)
                }
                map = map + ("edition" to Build.VERSION.SDK_INT)
                presenter.lonaApply(map)
            }
        } else if (v == findViewById<ImageView>(R.id.iv_back)) {
            finish()
        }
    }

    /*更新UI*/
    fun updateLoanInfo() {
        if (loanInfo != null) {
            // Amounts are divided by 100 with integer division, so the fraction is dropped: 150050
            // shows as 1500. A null amount shows as 0.
            findViewById<TextView>(R.id.tv_loan_amount)
                .text = "" + (loanInfo!!.applyAmount ?: 0L) / 100

            findViewById<TextView>(R.id.tv_loan_day)
                .text = loanInfo!!.cycle.toString()

            findViewById<TextView>(R.id.tvMoney)
                .text = ((loanInfo!!.realAmount ?: 0L) / 100).toString() + "元"

            findViewById<TextView>(R.id.tv_huan_amount)
                .text = ((loanInfo!!.needRepayAmount ?: 0L) / 100).toString() + "元"

            // Without card info the bank name view is not touched and keeps its previous text.
            if (loanInfo!!.cardInfo != null) {
                val name = loanInfo!!.cardInfo!!.bankName
                findViewById<TextView>(R.id.tvBankName).text = if (name.isNullOrEmpty()) "" else name
            }
        }
    }

    fun onApplySuccess() {
        // The analytics event is recorded before navigating away.
        MobclickAgent.onEvent(this, "applyloan")
        startActivity(
            Intent(this@ConfirmOrderActivity, AuditingProgressActivity::class.java)
                .putExtra("step", 4)
        )
        // Finishing means Back from the progress screen does not return to this confirm page.
        finish()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(javaClass.simpleName)
        MobclickAgent.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        // Pairs with onPageStart in onResume, so each visible period is timed under this class's
        // simple name.
        MobclickAgent.onPageEnd(javaClass.simpleName)
        MobclickAgent.onPause(this)
    }

    fun onGetLoanInfo(loanInfo: LoanInfo) {
        this.loanInfo = loanInfo
        updateLoanInfo()
    }
}
