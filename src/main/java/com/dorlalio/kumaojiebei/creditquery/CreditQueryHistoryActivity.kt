/*
 * Lists the user's credit-report query history in a pull-to-refresh list and opens the report
 * detail screen when an entry is tapped. Both loadData and a swipe ask the presenter for the list.
 * The presenter answers through getCreditReportListSuc or getCreditReportListErr; each of these
 * clears the refresh spinner, but only the success path replaces the adapter's rows.
 * creatReportSuc opens the same detail screen, passing a whole report instead of a report number.
 */
package com.dorlalio.kumaojiebei.creditquery

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import com.dorlalio.kumaojiebei.entity.creditquery.CreatReport
import com.dorlalio.kumaojiebei.entity.creditquery.CriditRepotyHistory
import java.io.Serializable
import javax.inject.Inject
import nucleus5.factory.RequiresPresenter

@RequiresPresenter(CreditQueryHistoryActivityPresenter::class)
class CreditQueryHistoryActivity : RecycleBaseActivity<CreditQueryHistoryActivityPresenter>(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Assigned only in initViews, and getCreditReportListSuc writes results into it.
     */
    private lateinit var adapter: CreditQueryHistoryAdapter
    @Inject lateinit var activity: Activity
    @Inject lateinit var inflater: LayoutInflater
    lateinit var ivLeft: ImageView
    lateinit var tvTitle: TextView

    override fun getLayoutId(): Int {
        return R.layout.activity_credit_query_history
    }

    override fun initInject() {
        super.initInject()
        activityComponent.inject(this)
        // The presenter is injected from this activity's component, which supplies the context and
        // request manager it uses to build requests.
        activityComponent.inject(presenter)
    }

    override fun initToolBar() {
        super.initToolBar()
        ivLeft = findViewById(R.id.ivLeft)
        ivLeft.setImageResource(R.drawable.back)
        ivLeft.setOnClickListener(View.OnClickListener { onBackPressedSupport() })
        tvTitle = findViewById(R.id.tvTitle)
        tvTitle.text = "查询历史记录"
    }


    override fun initViews() {
        findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener(this)
        findViewById<SwipeRefreshLayout>(R.id.srl).setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_red_light, android.R.color.holo_orange_light)

        findViewById<RecyclerView>(R.id.rcv_message).layoutManager = LinearLayoutManager(this)
        adapter = CreditQueryHistoryAdapter()
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rcv_message))
        // Tapping a row casts its item to CriditRepotyHistory and passes only its creditReportNo
        // to the detail screen, under the key creditReportNo.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            startActivity(Intent(this, CreditQueryReportDetailActivity::class.java)
                    .putExtra("creditReportNo", (adapter.getItem(position) as CriditRepotyHistory).creditReportNo))
        }

    }

    override fun loadData() {
        presenter.creditReportList()
    }

    override fun onRefresh() {
        presenter.creditReportList()
        // Stop the refresh indicator if no result has arrived within 10 seconds
        Handler().postDelayed({
            // The timeout only hides the spinner; a result that arrives later still reaches
            // getCreditReportListSuc and replaces the list.
            if (findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing) {
                findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
            }
        }, (10 * 1000).toLong())

    }

    fun getCreditReportListSuc(reports: List<CriditRepotyHistory>?) {
        if (findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing) {
            findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
        }
        // The list is replaced, not appended; the presenter turns a null data list into an empty
        // one, so an empty response clears the rows.
        adapter.setNewData(reports)
    }

    /**
     * On failure the rows already shown stay unchanged; only the spinner is stopped.
     */
    fun getCreditReportListErr() {
        if (findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing) {
            findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing = false
        }
    }

    /**
     * The cast needs CreatReport to be Serializable.
     */
    fun creatReportSuc(creatReport: CreatReport?) {
        // Each intent from this screen carries one extra: the detail screen gets either this
        // creatReport extra or the creditReportNo extra from a row tap.
        startActivity(Intent(this, CreditQueryReportDetailActivity::class.java).putExtra("creatReport", creatReport as Serializable?))
    }

    fun creatReportFail() {
    }
}
