package com.dorlalio.kumaojiebei.api.request

import android.content.Context

import com.dorlalio.common.utils.network.BaseRequest
import com.dorlalio.common.utils.network.Response
import com.dorlalio.common.utils.network.function.BasePredicate
import com.dorlalio.kumaojiebei.api.service.OrderApiService
import com.dorlalio.kumaojiebei.entity.order.OrderDetailResponse
import com.dorlalio.kumaojiebei.entity.order.OrderListResponse
import com.dorlalio.kumaojiebei.entity.order.OrderResponse
import com.dorlalio.kumaojiebei.entity.response.ExtendAmountResponse
import com.dorlalio.kumaojiebei.entity.response.ShopResponse
import com.dorlalio.kumaojiebei.entity.response.StringResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrderRequest : BaseRequest<OrderApiService>() {
    override fun getServiceClass(): Class<OrderApiService> {
        return OrderApiService::class.java
    }

    /**
     * The service class is fixed by getServiceClass, so the value passed here is ignored.
     */
    override fun setServiceClass(value: Class<OrderApiService>) {
    }

    /**
     * This class has no GET routes, so every GET request yields null.
     */
    override fun get(type: String, context: Context, t: OrderApiService, url: String, params: Map<String, *>?): Observable<out Response>? {
        return null
    }

    /**
     * Only the "retrofit" type is dispatched; any other type, or a url not listed below, falls
     * through to the null return.
     */
    override fun post(type: String, context: Context, t: OrderApiService, url: String, params: Map<String, *>?): Observable<out Response>? {
        when (type) {
            "retrofit" -> {
                // Keys must match the caller's url string exactly, including whether it has a
                // leading slash: "bill/billDetail" and "/bill/payRepay" are both in use, and
                // "/bill/billDetail" would not match.
                when (url) {
                    "/credit/payReport" -> return payReport(context, t, params)//挑战免密代扣支付处理结果确认
                    "bill/billDetail" -> return getOrderDetail(context, t, params)//订单详情
                    "bill/currentBill" -> return getCurrentOrder(context, t)//当前订单
                    "bill/historyBillList" -> return historyOrderList(context, t)//历史订单
                    "bill/confirmExtendAmount" -> return confirmExtendAmount(context, t, params)//确认续期金额
                    "bill/promptRepay" -> return doPay(context, t, params)//马上履约
                    "bill/promptExtend" -> return promptExtend(context, t, params)//马上展期
                    "/getProductInfo" -> return getShopInfo(context, t)//获取商品信息
                    "bill/cancelTransaction" -> return cancelTranscation(context, t, params)//取消交易
                    "bill/extend" -> return extendRepay(context, t, params)//续期
                    "bill/extendRepay" -> return billExtendRepay(context, t, params)//续期（新）
                    "/bill/payRepay" -> return payRepay(context, t, params)//挑战免密代扣支付
                    "/bill/beginPromptRepay" -> return beginPromptRepay(context, t, params)//挑战免密代扣支付
                    "/credit/beginPayReport" -> return beginPayReport(context, t, params)//获取签约协议页面
                }
            }
        }
        // Returning null rather than throwing leaves the caller to handle an unsupported type or
        // url.
        return null
    }

    //马上履约
    private fun doPay(context: Context, service: OrderApiService, params: Map<String, *>?): Observable<out Response> {
        // The cast is unchecked and only changes the declared value type. A null params map stays
        // null and is handed to the service as is.
        return service.doPay(params as Map<String, Any>?)
                .filter(BasePredicate(context, "违约金支付失败", false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    //挑战后
    private fun beginPromptRepay(context: Context, service: OrderApiService, params: Map<String, *>?): Observable<out Response> {
        // Shares the same failure text as doPay, payRepay and payReport, so a user cannot tell
        // these four calls apart by that message.
        return service.beginPromptRepay(params as Map<String, Any>?)
                .filter(BasePredicate(context, "违约金支付失败", false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

        //挑战免密代扣支付
    private fun payRepay(context: Context, service: OrderApiService, params: Map<String, *>?): Observable<out Response> {
        return service.payRepay(params as Map<String, Any>?)
                .filter(BasePredicate(context, "违约金支付失败", false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


    //取消交易
    private fun cancelTranscation(context: Context, service: OrderApiService, params: Map<String, *>?): Observable<out Response> {
        return service.cancelTranscation(params as Map<String, Any>?)
                .filter(BasePredicate(context, "交易取消失败", false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    //当前订单
    private fun getCurrentOrder(context: Context, service: OrderApiService): Observable<out OrderResponse> {
        return service.getCurrentOrder()
                .filter(BasePredicate(context, "订单获取失败", false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    //订单详情
    private fun getOrderDetail(context: Context, service: OrderApiService, params: Map<String, *>?): Observable<out OrderDetailResponse> {
        // Unlike most calls here, detail and history failures use a generic network message rather
        // than one specific to the operation.
        return service.getOrderDetail(params as Map<String, Any>?)
                .filter(BasePredicate(context, "网络异常", false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    //历史订单
    private fun historyOrderList(context: Context, service: OrderApiService): Observable<out OrderListResponse> {
        return service.getHistoryOrderList()
                .filter(BasePredicate(context, "网络异常", false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    //确认续期金额
    private fun confirmExtendAmount(context: Context, service: OrderApiService, params: Map<String, *>?): Observable<ExtendAmountResponse> {
        return service.confirmExtendAmount(params as Map<String, Any>?)
                .filter(BasePredicate(context, "数据加载失败", false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    //马上展期
    private fun promptExtend(context: Context, service: OrderApiService, params: Map<String, *>?): Observable<StringResponse> {
        return service.promptExtend(params as Map<String, Any>?)
                .filter(BasePredicate(context, "展期失败", false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    //获取商品信息
    private fun getShopInfo(context: Context, service: OrderApiService): Observable<out ShopResponse> {
        return service.getShopInfo()
                .filter(BasePredicate(context, "数据获取失败", false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    //续期
    private fun extendRepay(context: Context, service: OrderApiService, params: Map<String, *>?): Observable<out Response> {
        return service.extendRepay(params as Map<String, Any>?)
                .filter(BasePredicate(context, "续期失败", false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    //续期（新）
    private fun billExtendRepay(context: Context, service: OrderApiService, params: Map<String, *>?): Observable<out Response> {
        return service.billExtendRepay(params as Map<String, Any>?)
                .filter(BasePredicate(context, "续期失败", false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    //获取签约协议页面
    private fun beginPayReport(context: Context, service: OrderApiService, params: Map<String, *>?): Observable<StringResponse> {
        return service.beginPayReport(params as Map<String, Any>?)
                .filter(BasePredicate(context, "", false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    //挑战免密代扣支付处理结果确认
    private fun payReport(context: Context, service: OrderApiService, params: Map<String, *>?): Observable<out Response> {
        return service.payReport(params as Map<String, Any>?)
                .filter(BasePredicate(context, "违约金支付失败", false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

}
