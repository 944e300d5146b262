/*
 * Shows the user's notifications as a paged list with pull-to-refresh and load-more. requestData
 * builds the query (page index, page size 6, stored user id) and passes it to the presenter.
 * Results come back through getNotifyInfoSuc or getNotifyInfoErr with a page status, where 1 means
 * the first page and anything else means a later one. pageIndex is shared state that load-more
 * advances and a failed load-more steps back. A refresh and a load-more never run together: each
 * one disables the other, and the other is enabled again when the request finishes.
 */
package com.dorlalio.kumaojiebei.ui.activity

import android.app.Activity
import android.support.v4.util.ArrayMap
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.kumaojiebei.R
import com.dorlalio.kumaojiebei.base.RecycleBaseActivity
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.entity.NotifiInfo
import com.dorlalio.kumaojiebei.ui.adapter.MessageAdapter
import com.dorlalio.kumaojiebei.ui.presenter.MessageActivityPresenter

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_message.*

import nucleus5.factory.RequiresPresenter

@RequiresPresenter(MessageActivityPresenter::class)
class MessageActivity : RecycleBaseActivity<MessageActivityPresenter>(), SwipeRefreshLayout.OnRefreshListener {


    @Inject
    lateinit var activity: Activity

    @Inject
    lateinit var inflater: LayoutInflater

    lateinit var ivLeft: ImageView
    lateinit var tvTitle: TextView

    override fun getLayoutId(): Int {
        return R.layout.activity_message
    }


    /**
     * Injects the presenter from the same component as the activity, so the presenter's
     * dependencies come from the activity's scope.
     */
    override fun initInject() {
        super.initInject()
        activityComponent.inject(this)
        activityComponent.inject(presenter)
    }


    override fun initToolBar() {
        super.initToolBar()
        ivLeft = findViewById<ImageView>(R.id.ivLeft)
        ivLeft.setImageResource(R.drawable.back)
        ivLeft.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressedSupport()
            }
        })
        tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "系统通知"
    }


    override fun initViews() {
        srl.setOnRefreshListener(this)
        srl.setColorScheme(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light)
        rcv_message.layoutManager = LinearLayoutManager(this)
        adapter = MessageAdapter()
        adapter.bindToRecyclerView(rcv_message)

        adapter.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                // Swipe refresh is turned off while a later page loads, so a refresh cannot reset
                // pageIndex mid-request; it is turned back on in both result callbacks.
                srl.isEnabled = false
                pageIndex++
                requestData(pageIndex)
            }

        }, rcv_message)
    }


    override fun loadData() {
        requestData(1)
    }


    /**
     * A pageStatus of 1 resets to the first page; any other value sends the current pageIndex. For
     * example, after pages 1 and 2, load-more raises pageIndex to 3 and sends "3".
     */
    fun requestData(pageStatus: Int) {
        var params = ArrayMap<String, String>()
        when (pageStatus) {
            1 -> {
                pageIndex = 1
                params.put("pageIndex", pageIndex.toString())
            }
            else -> {
                params.put("pageIndex", pageIndex.toString())
            }
        }
        //一页6条
        params.put("pageSize", pageSize.toString())
        // Falls back to 0 when no user id is stored.
        var userId = SPUtils.getLong(this, SPConstants.USERID, 0L)
        params.put("userId", userId.toString())
        presenter.getNotifyInfo(params)
    }


    var pageSize: Int = 6
    var pageIndex: Int = 1
    /**
     * Load-more is turned off during a refresh; the page-1 success or error path turns it back on.
     */
    override fun onRefresh() {
        adapter.setEnableLoadMore(false)
        requestData(1)
    }

    private lateinit var adapter: MessageAdapter


    /**
     * 消息数据
     */
    fun getNotifyInfoSuc(response: List<NotifiInfo>?, pageStatus: Int) {
        // A null response is handled like a failed request.
        if (response != null) {
            when (pageStatus) {
                1 -> {
                    // Only a swipe refresh sets the refreshing flag. The first load from loadData
                    // never turned load-more off, so nothing needs turning back on here.
                    if (srl.isRefreshing) {
                        srl.setRefreshing(false)
                        adapter.setEnableLoadMore(true)
                    }
                    adapter.setNewData(response)
                }
                else -> {
                    // A short page marks the end of the list. For example, 4 items are appended
                    // and loadMoreEnd stops further requests, while 0 items appends nothing. A
                    // full page of 6 calls loadMoreComplete, which allows the next request.
                    if (response.size < pageSize) {
                        if (response.size != 0) {
                            adapter.addData(response)
                        }
                        adapter.loadMoreEnd()
                    } else {
                        adapter.addData(response)
                        adapter.loadMoreComplete()
                    }
                    srl.isEnabled = true
                }
            }


        } else {
            getNotifyInfoErr(pageStatus)
        }
    }

    /**
     * 消息接口err
     */
    fun getNotifyInfoErr(pageStatus: Int) {
        when (pageStatus) {
            1 -> {
                srl.setRefreshing(false)
                adapter.setEnableLoadMore(true)
            }
            else -> {
                // The failed page is stepped back, so the retry, which advances pageIndex again,
                // asks for the same page.
                pageIndex--
                adapter.loadMoreFail()
                srl.isEnabled = true
            }
        }
    }
}
