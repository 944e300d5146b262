package com.dorlalio.kumaojiebei.api.service

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.order.OrderDetailResponse
import com.dorlalio.kumaojiebei.entity.order.OrderListResponse
import com.dorlalio.kumaojiebei.entity.order.OrderResponse
import com.dorlalio.kumaojiebei.entity.response.ExtendAmountResponse
import com.dorlalio.kumaojiebei.entity.response.ExtendResponse
import com.dorlalio.kumaojiebei.entity.response.ShopResponse
import com.dorlalio.kumaojiebei.entity.response.StringResponse

import io.reactivex.Observable

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Routes of OrderRequest; params go form-encoded.
 */
interface OrderApiService {

    @FormUrlEncoded @POST("bill/promptRepay")
    fun doPay(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<StringResponse>

    @FormUrlEncoded @POST("/bill/beginPromptRepay")
    fun beginPromptRepay(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<StringResponse>

    @FormUrlEncoded @POST("/bill/payRepay")
    fun payRepay(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<StringResponse>

    @FormUrlEncoded @POST("bill/cancelTransaction")
    fun cancelTranscation(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<Response>

    @POST("bill/currentBill")
    fun getCurrentOrder() : Observable<OrderResponse>

    @FormUrlEncoded @POST("bill/billDetail")
    fun getOrderDetail(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<OrderDetailResponse>

    @POST("bill/historyBillList")
    fun getHistoryOrderList() : Observable<OrderListResponse>

    @FormUrlEncoded @POST("bill/confirmExtendAmount")
    fun confirmExtendAmount(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<ExtendAmountResponse>

    @FormUrlEncoded @POST("bill/promptExtend")
    fun promptExtend(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<StringResponse>

    @POST("/getProductInfo")
    fun getShopInfo() : Observable<ShopResponse>

    @FormUrlEncoded @POST("bill/extend")
    fun extendRepay(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<ExtendResponse>

    @FormUrlEncoded @POST("bill/extendRepay")
    fun billExtendRepay(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<StringResponse>

    @FormUrlEncoded @POST("/credit/beginPayReport")
    fun beginPayReport(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<StringResponse>

    @FormUrlEncoded @POST("/credit/payReport")
    fun payReport(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<StringResponse>
}
