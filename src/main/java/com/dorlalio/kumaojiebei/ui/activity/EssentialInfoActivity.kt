/*
 * Shows the user's profile data as two grouped lists, one of verification items and one of loan
 * items, with pull-to-refresh. loadData and each refresh call the presenter's selAuthItemListNew.
 * The result arrives in onGetAuthItemNew, which wraps the two groups as list entries. A tip banner
 * is hidden for good once dismissed, because the dismissal is saved through EssentialInfoUtil and
 * checked again in initViews.
 */
package com.dorlalio.kumaojiebei.ui.activity

import android.app.Activity
import android.os.Handler
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorlalio.common.utils.ClickUtils
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import com.dorlalio.kumaojiebei.entity.AuthItem
import com.dorlalio.kumaojiebei.entity.AuthItemInfo
import com.dorlalio.kumaojiebei.entity.AuthItemNew
import com.dorlalio.kumaojiebei.ui.adapter.EssentialIndoItemAdapter
import com.dorlalio.kumaojiebei.ui.presenter.EssentialInfoActivityPresenter
import com.dorlalio.kumaojiebei.utils.EssentialInfoUtil
import javax.inject.Inject
import nucleus5.factory.RequiresPresenter
import android.view.View

@RequiresPresenter(EssentialInfoActivityPresenter::class)
class EssentialInfoActivity : RecycleBaseActivity<EssentialInfoActivityPresenter>(),
    SwipeRefreshLayout.OnRefreshListener,
    ClickUtils.NoFastClickListener {

    @Inject
    lateinit var activity: Activity

    @Inject
    lateinit var inflater: LayoutInflater
    private lateinit var adapter: EssentialIndoItemAdapter

    lateinit var ivLeft: ImageView
    lateinit var tvTitle: TextView

    override fun getLayoutId(): Int {
        return R.layout.activity_essential_info;
    }

    override fun initToolBar() {
        super.initToolBar()
        ivLeft = findViewById(R.id.ivLeft)
        ivLeft.setImageResource(R.drawable.back)
        // The toolbar back arrow behaves like the system Back action.
        ivLeft.setOnClickListener({ onBackPressedSupport() })
        tvTitle = findViewById(R.id.tvTitle)
        tvTitle.text = "我的资料"
    }

    override fun initInject() {
        super.initInject()
        activityComponent.inject(this)
        activityComponent.inject(presenter)
    }

    override fun setListeners() {
        ClickUtils.setNoFastClickListener(findViewById<ImageView>(R.id.iv_tishi), this);
    }


    override fun onNoFastClick(v: View) {

        if (v == findViewById<ImageView>(R.id.iv_tishi)) {
            // The banner is hidden and the flag saved only while the saved flag is false. Once it
            // is true, initViews hides the banner on every later visit.
            if (!(EssentialInfoUtil.getOnOff())!!) {
                val rlTishi = findViewById<RelativeLayout>(R.id.rl_tishi)
                rlTishi.visibility = View.GONE
                EssentialInfoUtil.setOnOff(true)
            }
        }
    }

    override fun initViews() {

        // Hides the banner at startup if the user dismissed it earlier.
        if ((EssentialInfoUtil.getOnOff())!!) {
            val rlTishi = findViewById<RelativeLayout>(R.id.rl_tishi)
            rlTishi.visibility = View.GONE
        }

        findViewById<SwipeRefreshLayout>(R.id.srl).setOnRefreshListener(
            this
        );
        // The refresh spinner cycles through these four colours.
        findViewById<SwipeRefreshLayout>(R.id.srl).setColorScheme(
            android.R.color.holo_blue_bright,
            android.R.color.holo_green_light,
            android.R.color.holo_red_light,
            android.R.color.holo_orange_light
        )
        findViewById<RecyclerView>(R.id.rvAuthInfo).layoutManager = LinearLayoutManager(this)
        adapter = EssentialIndoItemAdapter()
        // The adapter is attached to the list here and receives its data later in
        // onGetAuthItemNew.
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rvAuthInfo))
    }

    override fun onRefresh() {
        presenter.selAuthItemListNew();
        // The spinner is cleared after a fixed 3000 ms, whether or not the data has arrived. Each
        // pull posts its own delayed callback.
        Handler().postDelayed({
            findViewById<SwipeRefreshLayout>(R.id.srl).isRefreshing =
                false;
        }, 3000);
    }

    override fun loadData() {
        super.loadData()
        presenter.selAuthItemListNew();
    }

    fun onGetAuthItems(authItems: List<AuthItem>) {
    }

    fun onGetAuthItemNew(authItems: AuthItemNew) {
        // The two entries are told apart by code: 1 holds the auth group (authStart, authList) and
        // 2 holds the loan group (loanStart, loanList).
        var authInfo: AuthItemInfo.InfoItem = AuthItemInfo.InfoItem()
        var loanInfo: AuthItemInfo.InfoItem = AuthItemInfo.InfoItem()

        authInfo.code = 1
        authInfo.codeInfo = authItems.authStart
        authInfo.dataList = authItems.authList

        loanInfo.code = 2
        loanInfo.codeInfo = authItems.loanStart
        loanInfo.dataList = authItems.loanList

        // setNewData replaces the whole list, so repeated refreshes do not add duplicate entries.
        // The auth group always appears first.
        adapter.setNewData(listOf(authInfo, loanInfo))

    }

}
