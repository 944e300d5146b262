/*
 * Loads the user's order data for OrderFragment through two independent nucleus restartables, one
 * for the history bill list and one for the current bill. Each is registered in onCreate and fired
 * by its own public getter. Responses are cast to the matching response type and their data is
 * passed to the fragment. History failures show a short centered toast, while current-bill
 * failures pass the error message to the fragment.
 */
package com.dorlalio.kumaojiebei.ui.presenter

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.api.request.OrderRequest
import com.dorlalio.kumaojiebei.entity.order.OrderListResponse
import com.dorlalio.kumaojiebei.entity.order.OrderResponse
import com.dorlalio.kumaojiebei.ui.fragment.OrderFragment
import io.reactivex.Observable
import io.reactivex.functions.BiConsumer
import javax.inject.Inject
import nucleus5.presenter.Factory

class OrderFragmentPresenter : BasePresenter<OrderFragment>() {

    private val HISTORY_ORDER_LIST = 1
    private val CURRENT_ORDER = 2

    @Inject
    lateinit var requestManager: IRequestManager
    @Inject
    lateinit var context: Context

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // Ends any running instance of either id before both are registered again.
        stop(HISTORY_ORDER_LIST, CURRENT_ORDER)
        restartableFirst(HISTORY_ORDER_LIST, Factory {
            requestManager.post(context, OrderRequest::class.java, "bill/historyBillList", null) as Observable<Response>
        }, BiConsumer { view, response ->
            view.getHistoryOrderListSucc((response as OrderListResponse).data)
        }, BiConsumer { _, _ ->
            ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER)
        })
        // This request has a separate id, so it runs and delivers independently of the history
        // list.
        restartableFirst(CURRENT_ORDER, Factory {
            requestManager.post(context, OrderRequest::class.java, "bill/currentBill", null) as Observable<Response>
        }, BiConsumer { view, response ->
            view.getCurrentOrderSucc((response as OrderResponse).data)
        }, BiConsumer { view, throwable ->
            view.getCurrentOrderFail(throwable.message)
        })
    }

    /**
     * Stops both ids in the order given; the two getters can still be started separately
     * afterwards.
     */
    private fun stop(historyOrderListId: Int, currentOrderId: Int) {
        stop(historyOrderListId)
        stop(currentOrderId)
    }

    fun getHistoryOrderList() {
        start(HISTORY_ORDER_LIST)
    }

    fun getCurrentOrder() {
        start(CURRENT_ORDER)
    }

}
