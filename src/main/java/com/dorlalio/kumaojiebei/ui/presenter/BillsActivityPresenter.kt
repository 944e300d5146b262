/*
 * Fetches the history bill list, the current bill and the app config data for BillsActivity
 * through three requests that onCreate registers; the matching public methods start them on
 * demand. onCreate first stops all three ids and then registers them again. Each success callback
 * casts the response to its concrete type and hands the data to the view. Only the current-bill
 * request reports a failure to the view, passing the error message, while the other two show a
 * network toast. App config data is filtered with ContentPredicate and saved as JSON in
 * SharedPreferences before it goes to the view.
 */
package com.dorlalio.kumaojiebei.ui.presenter

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast

import com.google.gson.Gson
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.common.utils.network.Response
import com.dorlalio.common.utils.network.function.ContentPredicate
import com.dorlalio.kumaojiebei.api.request.CommonRequest
import com.dorlalio.kumaojiebei.api.request.OrderRequest
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.entity.AppConfigData
import com.dorlalio.kumaojiebei.entity.order.OrderListResponse
import com.dorlalio.kumaojiebei.entity.order.OrderResponse
import com.dorlalio.kumaojiebei.entity.response.AppConfigDataResponse
import com.dorlalio.kumaojiebei.ui.activity.BillsActivity

import io.reactivex.Observable

import javax.inject.Inject

class BillsActivityPresenter : BasePresenter<BillsActivity>() {
    private val HISTORY_ORDER_LIST = 1
    private val CURRENT_ORDER = 2
    private val APPCONFIGDATA = 3
    @Inject
    lateinit var requestManager: IRequestManager

    @Inject
    lateinit var context: Context

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Stops anything still running under these ids before they are registered again.
        stop()

        restartableFirst(HISTORY_ORDER_LIST, {
            // A failure of the history request shows the network toast; the view receives no
            // callback.
            requestManager.post(context, OrderRequest::class.java, "bill/historyBillList", null) as Observable<Response>
        }, { view, response ->
            view.getHistoryOrderListSucc((response as OrderListResponse).data)
        }, { view, error ->
            ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER)
        })

        restartableFirst(CURRENT_ORDER, {
            // A failure here goes to getCurrentOrderFail with error.message, which can be null.
            requestManager.post(context, OrderRequest::class.java, "bill/currentBill", null) as Observable<Response>
        }, { view, response ->
            view.getCurrentOrderSucc((response as OrderResponse).data)
        }, { view, error ->
            view.getCurrentOrderFail(error.message)
        })

        // The data is taken out of the response before filtering, so the success callback receives
        // an AppConfigData and not the response.
        restartableFirst(APPCONFIGDATA, {
            requestManager.post(context, CommonRequest::class.java, "appConfigData", null)!!.map { response: Response ->
                (response as AppConfigDataResponse).data
            }.filter(ContentPredicate<AppConfigData>(null))
        }, { activity, appConfigData ->
            try {
                // A serialization or save error is swallowed, so the activity still receives the
                // config even when caching fails.
                SPUtils.saveString(context, SPConstants.APPCONFIGDATA, Gson().toJson(appConfigData, AppConfigData::class.java))
            } catch (e: Exception) {
            }
            activity.updateAppConfigData(appConfigData)
        }, { _, error ->
            ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER)
        })
    }

    /**
     * Stops each of the three ids in turn; it is called from onCreate.
     */
    private fun stop() {
        stop(HISTORY_ORDER_LIST)
        stop(CURRENT_ORDER)
        stop(APPCONFIGDATA)
    }

    fun getHistoryOrderList() {
        start(HISTORY_ORDER_LIST)
    }

    fun getCurrentOrder() {
        start(CURRENT_ORDER)
    }

    /**
     * Runs the request registered under APPCONFIGDATA.
     */
    fun appConfigData() {
        start(APPCONFIGDATA)
    }
}
