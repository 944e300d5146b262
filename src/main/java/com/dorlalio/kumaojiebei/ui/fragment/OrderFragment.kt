/*
 * Shows the user's current order in a list header above their order history, and reloads both from
 * the presenter each time the fragment becomes visible. The presenter answers through
 * getCurrentOrderSucc, getCurrentOrderFail and getHistoryOrderListSucc. These fill header views
 * cached in initViews, so initViews must run before any callback or event handler. A logout event
 * received over EventBus clears the screen. The order detail screen is opened for a result, which
 * decides what gets reloaded when it returns.
 */
package com.dorlalio.kumaojiebei.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.dorlalio.common.entity.eventbus.LogoutEvent
import com.dorlalio.common.utils.ClickUtils
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseFragment
import com.dorlalio.kumaojiebei.entity.order.OrderBean
import com.dorlalio.kumaojiebei.ui.activity.MainActivity
import com.dorlalio.kumaojiebei.ui.activity.OrderDetailActivity
import com.dorlalio.kumaojiebei.ui.adapter.OrderFragmentAdapter
import com.dorlalio.kumaojiebei.ui.presenter.OrderFragmentPresenter
import com.dorlalio.kumaojiebei.utils.UserUtil
import android.support.v7.widget.LinearLayoutManager
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale
import kotlinx.android.synthetic.main.recycle_fragment_order.*
import nucleus5.factory.RequiresPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@RequiresPresenter(OrderFragmentPresenter::class)
class OrderFragment : RecycleBaseFragment<OrderFragmentPresenter>(), ClickUtils.NoFastClickListener {

    /**
     * Request code passed when opening the order detail screen, so onActivityResult can tell its
     * result apart from other requests.
     */
    private val REQUEST_FOR_ORDER_DETAIL = 301
    /**
     * Header views are lateinit and assigned only in initViews, so touching them before that
     * throws.
     */
    private lateinit var tvMoney: TextView
    private lateinit var tvTime: TextView
    private lateinit var tvDay: TextView
    private lateinit var llHadOrder: LinearLayout
    private lateinit var llNoOrder: LinearLayout
    private lateinit var tvEvaluate: TextView

    /**
     * Shown by the adapter when the history list has no items.
     */
    private lateinit var emptyView: View
    private lateinit var orderFragmentAdapter: OrderFragmentAdapter
    private lateinit var tvOrderDetail: TextView
    private lateinit var repayDateView:View
    private lateinit var tvHistory: View

    override fun getLayoutId(): Int {
        return R.layout.recycle_fragment_order
    }


    /**
     * Injects both this fragment and its presenter through the same component.
     */
    fun inject() {
        fragmentComponent.inject(this)
        fragmentComponent.inject(presenter)
    }

    override fun initInject() {
        super.initInject()
        inject()
    }

    override fun initViews(view: View) {
        rcv.layoutManager = LinearLayoutManager(_mActivity)
        orderFragmentAdapter = OrderFragmentAdapter()
        rcv.adapter = orderFragmentAdapter

        // The header is added to the adapter so it scrolls with the history list, which is why the
        // following lookups go through headerView rather than the fragment layout.
        var headerView = View.inflate(_mActivity, R.layout.recycle_header_order_fragment, null)
        orderFragmentAdapter.addHeaderView(headerView)

        repayDateView=headerView.findViewById(R.id.repayDateView)
        tvEvaluate = headerView.findViewById(R.id.tvEvaluate)

        tvMoney = headerView.findViewById(R.id.tvMoney)
        tvTime = headerView.findViewById(R.id.tvTime)
        tvDay = headerView.findViewById(R.id.tvDay)

        llHadOrder = headerView.findViewById(R.id.llHadOrder)
        tvOrderDetail = headerView.findViewById(R.id.tvOrderDetail)

        llNoOrder = headerView.findViewById(R.id.llNoOrder)
        tvHistory = headerView.findViewById(R.id.tvHistory)


        emptyView = View.inflate(_mActivity, R.layout.recycle_item_empty, null)
        emptyView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val tvEmpty: TextView = emptyView.findViewById(R.id.tvEmpty)
        tvEmpty.text = "您还没有历史订单"
        orderFragmentAdapter.emptyView = emptyView
        // Keeps the header visible while the empty view is shown, so the current-order panel stays
        // on screen with no history.
        orderFragmentAdapter.setHeaderAndEmpty(true)
    }

    /**
     * Both requests are sent on every show, even when logged out; login state only controls
     * whether the empty view and history label appear.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            presenter.getCurrentOrder()
            presenter.getHistoryOrderList()

            if (UserUtil.isLogin(_mActivity)) {
                emptyView.visibility = View.VISIBLE
                tvHistory.visibility = View.VISIBLE
            } else {
                emptyView.visibility = View.GONE
                tvHistory.visibility = View.GONE
            }
        }
    }

    override fun setListeners() {
        ClickUtils.setNoFastClickListener(tvEvaluate, this)
        // Items are cast to OrderBean, and the detail screen is opened with that order's id.
        orderFragmentAdapter.setOnItemClickListener { adapter, view, position ->
            OrderDetailActivity.start(_mActivity, (adapter.getItem(position) as OrderBean).id, true)
        }
    }

    /**
     * Only tvEvaluate is handled; it switches MainActivity's bottom bar to tab 0, so the host
     * activity must be a MainActivity.
     */
    override fun onNoFastClick(v: View) {
        when (v) {
            tvEvaluate -> {
                (activity as MainActivity).bottomNavigationBar.selectTab(0)
            }
        }

    }

    fun getHistoryOrderListSucc(data: List<OrderBean>?) {
        // Replaces the whole list, so a refresh never appends to older data.
        orderFragmentAdapter.setNewData(data)
    }

    fun getCurrentOrderSucc(data: OrderBean?) {
        // A null order shows the no-order panel and leaves every other header view as it was.
        initUI(data == null)
        data?.let {
            // Status 40 enables the detail button and shows the repay date; any other status
            // disables the button and hides the date.
            when (it.lendStatus) {
                40 -> {
                    repayDateView.visibility = View.VISIBLE

                    tvOrderDetail.setBackgroundResource(R.drawable.green2e7d32_r20)
                    tvOrderDetail.isEnabled = true
                    tvOrderDetail.text = "订单详情"
                }
                else -> {
                    repayDateView.visibility = View.GONE

                    tvOrderDetail.setBackgroundResource(R.drawable.gray757575_r20)
                    tvOrderDetail.isEnabled = false
                    tvOrderDetail.text = "等待放款中"
                }
            }
            var format: NumberFormat = DecimalFormat.getCurrencyInstance(Locale.CHINA)
            // The amount is divided by 100 before formatting, e.g. 12345 becomes 123.45 and is
            // shown in the Chinese currency format.
            tvMoney.text = format.format(it.needRepayAmount / 100F)
            tvTime.text = it.needRepayDate
            tvDay.text = it.repayMsg

            // Re-registered on each success, replacing the previous listener, so the button opens
            // the latest order's id for a result.
            ClickUtils.setNoFastClickListener(tvOrderDetail, object : ClickUtils.NoFastClickListener {
                override fun onNoFastClick(v: View) {
                    OrderDetailActivity.start(_mActivity, this@OrderFragment, data.id, REQUEST_FOR_ORDER_DETAIL)
                }
            })
        }
    }

    fun getCurrentOrderFail(message: String?) {
        // A toast appears only for a non-empty message, but the header falls back to the no-order
        // panel either way.
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.makeShortToast(_mActivity, message!!)
        }
        initUI()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here pairs with unregister in onDestroy, so logout events arrive only
        // between the two.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun onUserLogout(event: LogoutEvent) {
        initUI()
        orderFragmentAdapter.data.clear()
        orderFragmentAdapter.notifyDataSetChanged()
        tvHistory.visibility = View.GONE
        emptyView.visibility = View.GONE
    }


    /**
     * The two panels are always set opposite each other; the default true shows the no-order
     * panel.
     */
    private fun initUI(showNoOrder: Boolean = true) {
        llHadOrder.visibility = if (showNoOrder) View.GONE else View.VISIBLE
        llNoOrder.visibility = if (showNoOrder) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // RESULT_OK resets the header and reloads only the history. Any other result code reloads
        // only the current order. Other request codes go straight to super.
        if (requestCode == REQUEST_FOR_ORDER_DETAIL) {
            if (resultCode == Activity.RESULT_OK) {
                initUI()
                presenter.getHistoryOrderList()
            } else {
                presenter.getCurrentOrder()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

}
