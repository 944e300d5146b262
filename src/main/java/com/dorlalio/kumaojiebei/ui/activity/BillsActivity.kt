/*
 * Lists the user's past orders in a RecyclerView, and turns the empty-list view's button into a
 * router to the next loan or credit screen. loadData asks the presenter for the order history and
 * the app config. Results come back through the public callbacks getHistoryOrderListSucc and
 * updateAppConfigData. updateAppConfigData copies the status fields into private state, and
 * toOrderOrCredit reads that state when the empty view's button is tapped. A tap before the config
 * arrives uses the defaults, so it opens credit authentication.
 */
package com.dorlalio.kumaojiebei.ui.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.Permission
import com.yanzhenjie.permission.PermissionListener
import com.dorlalio.common.base.BaseApplication
import com.dorlalio.common.utils.ClickUtils
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import com.dorlalio.kumaojiebei.entity.AppConfigData
import com.dorlalio.kumaojiebei.entity.UserStatus
import com.dorlalio.kumaojiebei.entity.order.OrderBean
import com.dorlalio.kumaojiebei.ui.adapter.BillsAdapter
import com.dorlalio.kumaojiebei.ui.presenter.BillsActivityPresenter
import com.dorlalio.kumaojiebei.utils.LocationUtil
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_bills.*
import nucleus5.factory.RequiresPresenter

/**
 * The Nucleus annotation makes the framework create the BillsActivityPresenter that is used
 * through the presenter field.
 */
@RequiresPresenter(BillsActivityPresenter::class)
class BillsActivity : RecycleBaseActivity<BillsActivityPresenter>(), ClickUtils.NoFastClickListener {

    lateinit var billsAdapter: BillsAdapter
    lateinit var emptyView: View

    private var appConfigData: AppConfigData? = null

    /**
     * Injected in initInject and used as the Context for every Intent in toOrderOrCredit.
     */
    @Inject
    lateinit var activity: Activity
    private var loanStatus = UserStatus.LOAN_REQUEST
    private var authStatus = UserStatus.UNAUTHED
    /**
     * These hold 0 until the config arrives, and they are set back to 0 when a config field is
     * null.
     */
    private var recheckStatus = 0
    private var lendStatus = 0
    private var repayStatus = 0

    /**
     * The component injects this activity first and then the presenter. The presenter must already
     * exist by the time initInject runs.
     */
    override fun initInject() {
        super.initInject()
        activityComponent.inject(this)
        activityComponent.inject(presenter)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_bills
    }

    override fun setListeners() {
        super.setListeners()

        // A no-fast-click listener drops rapid repeat taps, so the back arrow cannot call finish
        // more than once in quick succession.
        ClickUtils.setNoFastClickListener(iv_back, this)
    }

    override fun onNoFastClick(v: View) {
        when (v) {
            iv_back -> {
                onBackPressedSupport()
            }

            else -> {
            }
        }
    }

    override fun onBackPressedSupport() {
        finish()
    }

    override fun initViews() {
        rv_bills.layoutManager = LinearLayoutManager(this)
        billsAdapter = BillsAdapter()
        rv_bills.adapter = billsAdapter

        // The empty view is inflated without a parent, so its layout params are set by hand. This
        // makes it fill the width and wrap its height.
        emptyView = View.inflate(this, R.layout.recycle_item_empty, null)
        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        emptyView.layoutParams = layoutParams
        val tvEmpty = emptyView.findViewById<TextView>(R.id.tvEmpty)
        tvEmpty.text = "您还没有历史订单"
        ClickUtils.setNoFastClickListener(emptyView.findViewById<View>(R.id.bt_Loan_bill), object :
            ClickUtils.NoFastClickListener {
            override fun onNoFastClick(v: View) {
                toOrderOrCredit()
            }
        })
        // The adapter shows this view only while it has no data. setHeaderAndEmpty(true) lets it
        // appear together with any header.
        billsAdapter.emptyView = emptyView
        billsAdapter.setHeaderAndEmpty(true)
    }


    /**
     * Both requests are started together, and their results may arrive in either order. The list
     * and the routing state are updated separately.
     */
    override fun loadData() {
        super.loadData()
        presenter.getHistoryOrderList()
        presenter.appConfigData()
    }


    /**
     * The existing data is cleared before setNewData, so each response replaces the list rather
     * than adding to it.
     */
    fun getHistoryOrderListSucc(data: List<OrderBean>?) {
        billsAdapter.data.clear()
        billsAdapter.setNewData(data)
    }

    fun getCurrentOrderSucc(data: OrderBean?) {

    }

    fun getCurrentOrderFail(message: String?) {
    }

    /**
     * The checks form a cascade. authStatus is checked first. recheckStatus is only looked at
     * after AUTH_SUCCESS, and loanStatus only after RECHECK_SUCCESS. The "step" extra picks the
     * AuditingProgressActivity stage. For example, AUTH_SUCCESS with RECHECK_FAIL gives step 5.
     * Any combination not listed starts nothing.
     */
    private fun toOrderOrCredit() {
        if (authStatus == UserStatus.AUTH_FAILED) {
            //认证失败
            startActivity(Intent(activity, AuditingProgressActivity::class.java).putExtra("step", 2))
        } else if (authStatus == UserStatus.UNAUTHED) {
            //未认证
            startActivity(Intent(activity, CreditAuthActivity::class.java))
        } else if (authStatus == UserStatus.AUTH_PROCESSING3) {
            //认证中
            startActivity(Intent(activity, AuditingProgressActivity::class.java).putExtra("step", 0))
        } else if (authStatus == UserStatus.AUTH_SUCCESS) {
            if (recheckStatus == UserStatus.RECHECK_UNAUTH) {
                //未复审
                startActivity(
                    Intent(activity, AuditingProgressActivity::class.java).putExtra(
                        "step",
                        1
                    )
                )
            } else if (recheckStatus == UserStatus.RECHECK_PEOCESS) {
                startActivity(
                    Intent(activity, AuditingProgressActivity::class.java).putExtra(
                        "step",
                        4
                    )
                )
            } else if (recheckStatus == UserStatus.RECHECK_FAIL) {
                //复审-失败
                startActivity(
                    Intent(activity, AuditingProgressActivity::class.java).putExtra(
                        "step",
                        5
                    )
                )
            } else if (recheckStatus == UserStatus.RECHECK_SUCCESS) {
                //复审-成功
                if (loanStatus == UserStatus.LOAN_REQUEST) {//未申请
                    // The order screen opens only after location permission is granted. Request
                    // code 2001 tags this permission request.
                    AndPermission.with(this).requestCode(2001)
                        .permission(Permission.LOCATION)
                        .callback(object : PermissionListener {
                            override fun onSucceed(
                                requestCode: Int,
                                grantPermissions: List<String>
                            ) {
                                // Location tracking is started on the application context before
                                // the order is confirmed, so the activity is not tied to the
                                // location request.
                                LocationUtil.startLoacation(BaseApplication.instance, null)
                                startActivity(Intent(activity, ConfirmOrderActivity::class.java))
                            }

                            override fun onFailed(
                                requestCode: Int,
                                deniedPermissions: List<String>
                            ) {
                            }
                        }).start()

                } else if (loanStatus == UserStatus.LOAN_WAITING2 || loanStatus == UserStatus.LOAN_CHECKING || loanStatus == UserStatus.LOAN_ONE_TO_ONE) {//进行中
                    startActivity(
                        Intent(activity, AuditingProgressActivity::class.java).putExtra(
                            "step",
                            4
                        )
                    )
                } else if (loanStatus == UserStatus.LOAN_SUCCESS) {//已出借
                    startActivity(
                        Intent(activity, AuditingProgressActivity::class.java).putExtra(
                            "step",
                            6
                        )
                    )
                } else if (loanStatus == UserStatus.LOAN_CHECK_FAILED) {//审批失败
                    startActivity(
                        Intent(activity, AuditingProgressActivity::class.java).putExtra(
                            "step",
                            5
                        )
                    )
                } else if (loanStatus == UserStatus.LOAN_USER_REFUSED) {//取消订单
                    startActivity(
                        Intent(activity, AuditingProgressActivity::class.java).putExtra(
                            "step",
                            5
                        )
                    )
                }
            }
        }
    }

    /**
     * The whole object is stored, but only a non-null config changes the status fields. A null
     * config keeps the previous routing state.
     */
    fun updateAppConfigData(appConfigData: AppConfigData?) {
        this.appConfigData = appConfigData
        if (appConfigData != null) {
            // Each missing field falls back to its default. For example, a null authStatus becomes
            // UNAUTHED, so the empty-view button opens CreditAuthActivity.
            this.authStatus = appConfigData.authStatus ?: UserStatus.UNAUTHED
            this.loanStatus = appConfigData.loanStatus ?: UserStatus.LOAN_REQUEST
            this.lendStatus = appConfigData.lendStatus ?: 0
            this.recheckStatus = appConfigData.recheckStatus ?: 0
            this.repayStatus = appConfigData.repayStatus ?: 0
        }
    }
}
