/*
 * Shows a credit query report for the report number passed in the launching intent's
 * "creditReportNo" extra. loadData and onRefresh send that number to the presenter in a one-entry
 * map. The presenter answers through creatReportSuc or creatReportFail; each stops the
 * pull-to-refresh spinner and hands the result to updataView. updataView fills the text fields,
 * three contact lists and two charts, and shows the scroll view only when a report is present. The
 * three adapters created in initViews are state that updataView writes into, so they must exist
 * before any result arrives.
 */
package com.dorlalio.kumaojiebei.creditquery

import android.os.Handler
import android.support.v4.util.ArrayMap
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.TextView

import com.dorlalio.common.utils.ClickUtils
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import com.dorlalio.kumaojiebei.entity.creditquery.ContactDetail
import com.dorlalio.kumaojiebei.entity.creditquery.CreatReport

import java.text.SimpleDateFormat
import java.util.Date

import nucleus5.factory.RequiresPresenter

/**
 * The nucleus annotation names the presenter class that the base activity creates and exposes as
 * presenter.
 */
@RequiresPresenter(CreditQueryReportDetailActivityPresenter::class)
class CreditQueryReportDetailActivity : RecycleBaseActivity<CreditQueryReportDetailActivityPresenter>(), ClickUtils.NoFastClickListener,SwipeRefreshLayout.OnRefreshListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_credit_query_report_detail
    }

    lateinit var ivLeft: ImageView
    lateinit var tvTitle: TextView

    /**
     * The toolbar's left icon becomes a back button that calls onBackPressedSupport, and the title
     * is set to a fixed string.
     */
    override fun initToolBar() {
        super.initToolBar()
        ivLeft = findViewById(R.id.ivLeft)
        ivLeft.setImageResource(R.drawable.back)
        ivLeft.setOnClickListener {
            onBackPressedSupport()
        }
        tvTitle = findViewById(R.id.tvTitle)
        tvTitle.text = "查询报告"

    }

    override fun initViews() {
        super.initViews()
        // The report area starts hidden, and only updataView with a non-null report makes it
        // visible.
        findViewById<ScrollView>(R.id.scrollView).visibility=View.GONE
        findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener(this)
        // The four colors are cycled by the refresh spinner while it is showing.
        findViewById<SwipeRefreshLayout>(R.id.srl).setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light)
        // Each list gets its own vertical LinearLayoutManager and ReportAdapter, so the three
        // lists are replaced independently through setNewData in updataView.
        findViewById<RecyclerView>(R.id.rcv_intimate_contacts).layoutManager= LinearLayoutManager(this)
        intimateAdapter=ReportAdapter()
        intimateAdapter.bindToRecyclerView( findViewById<RecyclerView>(R.id.rcv_intimate_contacts))
        findViewById<RecyclerView>(R.id.rcv_urgent_contacts).layoutManager= LinearLayoutManager(this)
        urgentAdapter=ReportAdapter()
        urgentAdapter.bindToRecyclerView( findViewById<RecyclerView>(R.id.rcv_urgent_contacts))
        findViewById<RecyclerView>(R.id.rcv_nonlocal_call_record).layoutManager= LinearLayoutManager(this)
        callRecordAdapter=ReportAdapter()
        callRecordAdapter.bindToRecyclerView( findViewById<RecyclerView>(R.id.rcv_nonlocal_call_record))
    }

    override fun initInject() {
        super.initInject()
        // The activity and its presenter are both injected from components built the same way.
        activityComponent.inject(this)
        activityComponent.inject(presenter)
    }

    private lateinit var intimateAdapter:ReportAdapter
    private lateinit var urgentAdapter:ReportAdapter
    private lateinit var callRecordAdapter:ReportAdapter
    /**
     * Starts empty and is replaced in loadData by the intent extra, which is null when the extra
     * is absent; both null and empty suppress the request.
     */
    private var creditReportNo: String? = ""

    override fun loadData() {
        super.loadData()
        creditReportNo=intent.getStringExtra("creditReportNo")
        // With no report number nothing is requested, so the scroll view stays hidden.
        if (!creditReportNo.isNullOrEmpty()){
            val map: ArrayMap<String, Any?> = ArrayMap()
            map["creditReportNo"] = creditReportNo
            presenter.creatReport(map)
        }
    }

    /**
     * Re-sends the same request as loadData, using the number already stored in creditReportNo.
     */
    override fun onRefresh() {
        if (!creditReportNo.isNullOrEmpty()){
            val map: ArrayMap<String, Any?> = ArrayMap()
            map["creditReportNo"] = creditReportNo
            presenter.creatReport(map)
        }
        // A fallback that clears the spinner after 10000 ms if no callback has done so, for
        // example when creditReportNo is empty and no request was sent.
        Handler().postDelayed({
            if (findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing)findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing=false
        }, 10000)
    }

    /**
     * Null hides the report area, while non-null shows it and overwrites every field, list and
     * chart.
     */
    private fun updataView(creatReport: CreatReport?) {
        if (creatReport!=null){
            findViewById<ScrollView>(R.id.scrollView).visibility=View.VISIBLE
            // Only these three grade values change the image; any other value leaves whatever
            // image was there before.
            when (creatReport.grade) {
                "差" -> findViewById<ImageView>(R.id.iv_youlie).setImageResource(R.drawable.wanting)
                "优" -> findViewById<ImageView>(R.id.iv_youlie).setImageResource(R.drawable.good)
                "良" -> findViewById<ImageView>(R.id.iv_youlie).setImageResource(R.drawable.liang)
            }
            // The `!!` operators require userInfo, blackInfo, financeInfo, mobileInfo and
            // mobileCallInfo to be non-null; otherwise a NullPointerException is thrown.
            findViewById<TextView>(R.id.tv_personal_name).text=creatReport.userInfo!!.userName

            findViewById<TextView>(R.id.tv_personal_age).text=creatReport.userInfo!!.age

            findViewById<TextView>(R.id.tv_personal_identity_no).text=creatReport.userInfo!!.idCard

            findViewById<TextView>(R.id.tv_personal_phone).text=creatReport.userInfo!!.phone

            findViewById<TextView>(R.id.tv_blacklist_no).text=creatReport.blackInfo!!.blacklistCnt

            findViewById<TextView>(R.id.tv_loan_history_no).text=creatReport.financeInfo!!.loanCnt

            findViewById<TextView>(R.id.tv_loan_query_no).text=creatReport.financeInfo!!.searchedCnt

            findViewById<TextView>(R.id.tv_mobile_phone).text=creatReport.mobileInfo!!.mobile

            findViewById<TextView>(R.id.tv_mobile_location).text=creatReport.mobileInfo!!.phoneLocation

            findViewById<TextView>(R.id.tv_mobile_account_balance).text=creatReport.mobileInfo!!.currentBalance

            findViewById<TextView>(R.id.tv_mobile_aver_mont_cons).text=creatReport.mobileInfo!!.aveMonthAmount

            findViewById<TextView>(R.id.tv_mobile_net_time).text=creatReport.mobileInfo!!.regTime

            findViewById<TextView>(R.id.tv_mobile_active_days).text=creatReport.mobileInfo!!.totalDays

            findViewById<TextView>(R.id.tv_calls_no).text=creatReport.mobileCallInfo!!.bothCallCnt

            findViewById<TextView>(R.id.tv_calls_adress).text=creatReport.mobileCallInfo!!.areaCount
            //用户联系人
            intimateAdapter.setNewData(userList2ContactDetail(creatReport.userList))
            //紧急联系人
            urgentAdapter.setNewData(emergencyList2ContactDetail(creatReport.emergencyList))
            //异地通话
            callRecordAdapter.setNewData(triList2ContactDetail(creatReport.triList))
            //统计图
            findViewById<ChartBarView>(R.id.chart_calls).setData2(creatReport.mobileCallList)
            // Each chart gets its data, a count and a title, with mInvalidate called last after
            // all three setters.
            findViewById<ChartBarView>(R.id.chart_calls).setTopExplainSum(2)
            findViewById<ChartBarView>(R.id.chart_calls).setTopTitle("通话次数")
            findViewById<ChartBarView>(R.id.chart_calls).mInvalidate()
            findViewById<ChartBarView>(R.id.chart_consume).setData1(creatReport.mobileConList)
            findViewById<ChartBarView>(R.id.chart_consume).setTopExplainSum(1)
            findViewById<ChartBarView>(R.id.chart_consume).setTopTitle("消费金额(元)")
            findViewById<ChartBarView>(R.id.chart_consume).mInvalidate()
            //报告id
            findViewById<TextView>(R.id.tv_report_id).text=creatReport.creditReportNo

            // creditCreateAt is parsed as epoch milliseconds, so a non-numeric string throws
            // NumberFormatException; 86400000 becomes "1970-01-02" in UTC, though the result
            // follows the default time zone.
            findViewById<TextView>(R.id.tv_report_time).text=getDateToString(creatReport.creditCreateAt!!.toLong(),"yyyy-MM-dd")

        }else{
            findViewById<ScrollView>(R.id.scrollView).visibility = View.GONE
        }
    }

    /**
     * SimpleDateFormat is built with the default locale and time zone on every call, so the same
     * instant can give a different date on another device.
     */
    fun getDateToString(milSecond: Long, pattern: String): String {
        val d =  Date(milSecond)
        val format =  SimpleDateFormat(pattern)
        return format.format(d)
    }

    /**
     * Each converter puts a header row first, so n entries give n + 1 rows and an empty list gives
     * only the header; a null list throws at `!!`.
     */
    private fun userList2ContactDetail(userList: List<CreatReport.UserList>?): ArrayList<ContactDetail> {
        val list = arrayListOf<ContactDetail>()
        list.add(ContactDetail("电话","主叫/被叫(次数)","通话时长(分)","通话地址"))
        userList!!.forEach{
            // Caller and called counts are joined with a slash, so 3 and 5 give "3/5".
            list.add(ContactDetail(it.userPhone,it.callCnt+"/"+it.calledCnt,it.talkSeconds,it.phoneLocation))
        }
        return list
    }

    private fun emergencyList2ContactDetail(emergencyList: List<CreatReport.EmergencyList>?): ArrayList<ContactDetail> {
        val list = arrayListOf<ContactDetail>()
        list.add(ContactDetail("姓名","最后通话 时间(秒）","最近半年 通话记录(分钟)","其他(次)"))
        // Emergency rows take name, last contact date, talk time and the other count, in the order
        // of the header columns above.
        emergencyList!!.forEach{
            list.add(ContactDetail(it.emerName,it.lastContactDate,it.talkSeconds,it.other))
        }
        return list
    }

    private fun triList2ContactDetail(triList: List<CreatReport.TriList>?): ArrayList<ContactDetail> {
        val list = arrayListOf<ContactDetail>()
        list.add(ContactDetail("所在目的地","异地主叫时间","互动次数","互动时间"))
        // Remote-call rows take location, date distribution, talk count and talk seconds, matching
        // the four header columns.
        triList!!.forEach{
            list.add(ContactDetail(it.location,it.dateDistribution,it.talkCnt,it.talkSeconds))
        }
        return list
    }

    override fun setListeners() {
        super.setListeners()
    }

    /**
     * No view ids are matched, so every no-fast-click event is ignored.
     */
    override fun onNoFastClick(v: View) {
        when(v.id){
        }
    }
    /**
     * Called by the presenter on success; it clears the spinner before redrawing, so a null report
     * here also hides the report area.
     */
    fun creatReportSuc(creatReport: CreatReport?){
        if (findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing)findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing=false
        updataView(creatReport)
    }
    /**
     * Called by the presenter on failure; it passes null, which hides any report shown earlier.
     */
    fun creatReportFail(){
        if (findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing)findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing=false
        updataView(null)
    }
}
