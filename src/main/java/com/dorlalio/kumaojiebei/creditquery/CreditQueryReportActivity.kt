/*
 * Shows progress for a credit report and lets the user open the report once it is ready. On load
 * and on each pull-to-refresh, the activity asks CreditQueryReportActivityPresenter to fetch the
 * report status. The presenter calls back getCreditReportStatus on success or
 * getCreditReportStatusFail on error. Those callbacks store status and creditReportNo, switch the
 * views between a waiting layout and a finished layout, and stop the refresh spinner. The view
 * button opens CreditQueryReportDetailActivity only when the stored status is "40" and a report
 * number is present.
 */
package com.dorlalio.kumaojiebei.creditquery

import android.content.Intent
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.dorlalio.common.utils.ClickUtils
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import com.dorlalio.kumaojiebei.entity.creditquery.CreditReportStatus

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(CreditQueryReportActivityPresenter::class)
class CreditQueryReportActivity : RecycleBaseActivity<CreditQueryReportActivityPresenter>(), ClickUtils.NoFastClickListener, SwipeRefreshLayout.OnRefreshListener {
    lateinit var ivLeft: ImageView
    lateinit var tvTitle: TextView
    /**
     * Starts at "0" so the view button does nothing until a status response arrives.
     */
    private var status: String? = "0"
    private var creditReportNo: String? = ""

    override fun getLayoutId(): Int =
        R.layout.activity_credit_query_report

    override fun initToolBar() {
        super.initToolBar()

        ivLeft = findViewById(R.id.ivLeft)
        ivLeft.setImageResource(R.drawable.back)
        ivLeft.setOnClickListener { onBackPressedSupport() }
        tvTitle = findViewById(R.id.tvTitle)
        tvTitle.text = "查询报告"

    }

    override fun initViews() {
        super.initViews()
        val swipeRefreshLayout = findViewById<View>(R.id.srl) as SwipeRefreshLayout
        swipeRefreshLayout.setOnRefreshListener(this)
        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light)
        // Sets up the initial waiting layout, the same one getCreditReportStatusFail restores: the
        // done icon and view button are hidden, and the loading and hint texts are shown.
        findViewById<View>(R.id.iv_wancheng).visibility = View.GONE
        (findViewById<View>(R.id.tv_loading) as TextView).visibility = View.VISIBLE
        (findViewById<View>(R.id.tv_shuomin) as TextView).visibility = View.VISIBLE
        findViewById<View>(R.id.bt_credit_report_see).visibility = View.GONE
        (findViewById<View>(R.id.tv_shuomin) as TextView).text = "预计需要用时60秒，请耐心等待"
    }


    override fun initInject() {
        super.initInject()
        activityComponent.inject(this)
        activityComponent.inject(presenter)
    }

    override fun loadData() {
        super.loadData()
        presenter.getCreditReportStatus()
    }

    override fun onRefresh() {
        presenter.getCreditReportStatus()
        // This is a fallback: if no callback has cleared the spinner within 10000 ms, it is
        // stopped here. The Handler is bound to the calling thread, which is the UI thread for
        // refresh callbacks.
        Handler().postDelayed({
            val swipeRefreshLayout = findViewById<View>(R.id.srl) as SwipeRefreshLayout
            if (swipeRefreshLayout.isRefreshing) {
                swipeRefreshLayout.isRefreshing = false
            }
        }, 10000)
    }

    override fun setListeners() {
        super.setListeners()
        ClickUtils.setNoFastClickListener(findViewById<Button>(R.id.bt_credit_report_see), this)
    }

    override fun onNoFastClick(v: View) {
        when (v.id) {
            // Checks the stored fields again rather than relying on button visibility, so an empty
            // or null report number never launches the detail screen.
            com.dorlalio.newkumao.R.id.bt_credit_report_see -> if ("40" == status && !creditReportNo.isNullOrEmpty()) {
                startActivity(Intent(this, CreditQueryReportDetailActivity::class.java).putExtra("creditReportNo", creditReportNo))
            }
        }
    }

    /**
     * Called by the presenter with the response's data, which may be null; a null status clears
     * both status and report number.
     */
    fun getCreditReportStatus(reportStatus: CreditReportStatus?) {
        val swipeRefreshLayout = findViewById<View>(R.id.srl) as SwipeRefreshLayout
        if (swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
        }
        // Both fields are overwritten on every success, so a later non-"40" status disables the
        // button. The layout can still show the finished state, because only the "40" branch
        // changes views.
        status = reportStatus?.status
        creditReportNo = reportStatus?.creditReportNo
        if ("40" == status) {
            findViewById<View>(R.id.iv_wancheng).visibility = View.VISIBLE

            (findViewById<View>(R.id.tv_loading) as TextView).visibility = View.GONE
            (findViewById<View>(R.id.tv_shuomin) as TextView).visibility = View.VISIBLE
            findViewById<View>(R.id.bt_credit_report_see).visibility = View.VISIBLE
            (findViewById<View>(R.id.tv_shuomin) as TextView).text = "小主信用报告生成了"
        }

    }

    fun getCreditReportStatusFail() {
        val swipeRefreshLayout = findViewById<View>(R.id.srl) as SwipeRefreshLayout
        if (swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
        }
        findViewById<View>(R.id.iv_wancheng).visibility = View.GONE
        (findViewById<View>(R.id.tv_loading) as TextView).visibility = View.VISIBLE
        (findViewById<View>(R.id.tv_shuomin) as TextView).visibility = View.VISIBLE
        findViewById<View>(R.id.bt_credit_report_see).visibility = View.GONE

        (findViewById<View>(R.id.tv_shuomin) as TextView).text = "预计需要用时60秒，请耐心等待"
    }
}
