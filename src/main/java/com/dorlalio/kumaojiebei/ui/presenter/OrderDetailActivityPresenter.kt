/*
 * Presenter for the order detail screen. Each public method stores its inputs in fields and then
 * starts one of six restartable requests. Each request's factory reads those fields when the
 * request is built and posts to a bill or card endpoint through the injected request manager.
 * Nucleus restartableFirst passes only the first emitted item to the attached activity's callback,
 * and most failures show a network-error toast. The fields are shared: orderId serves the detail,
 * cancel and pay requests, so doPay relies on an earlier getOrderDetail or cancelTransaction call.
 * Likewise, params serves both extend requests, so the map from the latest caller is the one sent.
 */
package com.dorlalio.kumaojiebei.ui.presenter

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.widget.Toast
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.common.utils.network.Response
import com.dorlalio.common.utils.network.function.ContentPredicate
import com.dorlalio.kumaojiebei.api.request.AuthRequest
import com.dorlalio.kumaojiebei.api.request.OrderRequest
import com.dorlalio.kumaojiebei.entity.ExtendAmount
import com.dorlalio.kumaojiebei.entity.UploadEntity
import com.dorlalio.kumaojiebei.entity.order.OrderDetailResponse
import com.dorlalio.kumaojiebei.entity.response.BindedCardsResponse
import com.dorlalio.kumaojiebei.entity.response.ExtendAmountResponse
import com.dorlalio.kumaojiebei.entity.response.StringResponse
import com.dorlalio.kumaojiebei.ui.activity.OrderDetailActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import nucleus5.presenter.Factory
import javax.inject.Inject

class OrderDetailActivityPresenter : BasePresenter<OrderDetailActivity>(){
    @Inject lateinit var context: Context
    @Inject lateinit var requestManager: IRequestManager
    /**
     * Order id read by the detail, cancel and pay factories; it stays 0 until getOrderDetail or
     * cancelTransaction sets it.
     */
    private var orderId = 0
    /**
     * Assigned only in doPay, just before DO_PAY starts; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callBackUrl: String
    private var cardId = 0
    /**
     * Request body for both extend requests; it is null until promptExtend or confirmExtendAmount
     * assigns it.
     */
    private var params: Map<String, Any>? = null

    /**
     * Restartable ids passed to start; each must be unique among the restartables registered in
     * onCreate.
     */
    private val ORDER_DETAIL = 1
    private val CANCEL_TRANSACTION = 2
    private val BANK_CARD_LIST = 3
    private val DO_PAY = 4
    private val PROMPT_EXTEND = 5
    private val CONFIRM_EXTEND_AMOUNT = 6

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // The factory runs on each start, so it reads the current orderId rather than the value
        // held when onCreate registered it.
        restartableFirst(ORDER_DETAIL, object : Factory<Observable<Response>>{
            override fun create(): Observable<Response> {
                val params = HashMap<String, Any>()
                params.put("id", orderId)
                return requestManager.post(context, OrderRequest::class.java, "bill/billDetail", params)
            }
        }, BiConsumer<OrderDetailActivity, Response>{
            // The cast assumes the manager returned an OrderDetailResponse for this request; any
            // other type throws ClassCastException inside the callback.
            activity, response ->
            activity.getOrderDetailSucc((response as OrderDetailResponse).data)

        }, BiConsumer<OrderDetailActivity, Throwable>{
            _, _ ->
            ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER)
        })

        restartableFirst(CANCEL_TRANSACTION, object : Factory<Observable<Response>>{
            override fun create(): Observable<Response> {
                val params = HashMap<String, Any>()
                params.put("id", orderId)
                return requestManager.post(context, OrderRequest::class.java, "bill/cancelTransaction", params)
                        .doOnSubscribe{
                            view?.showProgressDialog(true, "交易正在取消...", false, false)
                        }.subscribeOn(AndroidSchedulers.mainThread())
                        .doFinally{
                            view?.showProgressDialog(false, "交易正在取消...", false, false)
                        }.subscribeOn(AndroidSchedulers.mainThread())
            }
        }, BiConsumer<OrderDetailActivity, Response>{
            activity, _ ->
            activity.cancelTranscationSucc()

        }, BiConsumer<OrderDetailActivity, Throwable>{
            _, _ ->
            ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER)
        })



        restartableFirst(BANK_CARD_LIST, object : Factory<Observable<List<UploadEntity>>>{
            override fun create(): Observable<List<UploadEntity>> {
                // No request body is sent. The !! in map turns a null data list into a
                // NullPointerException, which RxJava routes to the error consumer.
                return requestManager.post(context, AuthRequest::class.java, "auth/card/cardList", null)
                        .map{
                            (it as BindedCardsResponse).data!!
                        }
                        .filter(ContentPredicate(null))
            }

        }, BiConsumer<OrderDetailActivity, List<UploadEntity>>{
            activity, cards ->
            activity.getBankCardListSucc(cards)

        }, BiConsumer<OrderDetailActivity, Throwable>{
            // Failures here are only logged, with an empty message when the throwable has none; no
            // toast is shown.
            _, throwable ->
            Log.d("LXT", throwable.message ?: "")
        })



        // Sends the stored orderId, callBackUrl and cardId, and the success callback receives the
        // StringResponse data.
        restartableFirst(DO_PAY, object : Factory<Observable<Response>>{
            override fun create(): Observable<Response> {
                val params = HashMap<String, Any>()
                params.put("id", orderId)
                params.put("callBackUrl", callBackUrl)
                params.put("cardId", cardId)
                return requestManager.post(context, OrderRequest::class.java, "bill/promptRepay", params)
            }
        }, BiConsumer<OrderDetailActivity, Response>{
            activity, response ->
            activity.doPaySucc((response as StringResponse).data)

        }, BiConsumer<OrderDetailActivity, Throwable>{
            _, _ ->
            ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER)
        })


        // Posts the shared params map, which is still null if neither extend method has run; its
        // dialog handling matches the cancel request.
        restartableFirst(CONFIRM_EXTEND_AMOUNT, object : Factory<Observable<ExtendAmount>>{
            override fun create(): Observable<ExtendAmount> {
                return requestManager.post(context, OrderRequest::class.java, "bill/confirmExtendAmount", params)
                        .map{
                            (it as ExtendAmountResponse).data!!
                        }
                        .filter(ContentPredicate(null))
                        .doOnSubscribe{
                            view?.showProgressDialog(true, "数据加载中，请稍候...", false, false)
                        }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .doFinally{
                            view?.showProgressDialog(false, "数据加载中，请稍候...", false, false)
                        }
                        .subscribeOn(AndroidSchedulers.mainThread())
            }
        }, BiConsumer<OrderDetailActivity, ExtendAmount>{
            activity, extendAmount ->
            activity.onGetExtendAmount(extendAmount)

        }, BiConsumer<OrderDetailActivity, Throwable>{
            _, _ ->
            ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER)
        })



        // Same shape as the confirm request, but it expects a StringResponse and passes its data
        // to promptExtendSucc as a url.
        restartableFirst(PROMPT_EXTEND, object : Factory<Observable<String>>{
            override fun create(): Observable<String> {
                return requestManager.post(context, OrderRequest::class.java, "bill/promptExtend", params)
                        .map{
                            (it as StringResponse).data!!
                        }
                        .filter(ContentPredicate(null))
                        .doOnSubscribe{
                            view?.showProgressDialog(true, "数据加载中，请稍候...", false, false)
                        }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .doFinally{
                            view?.showProgressDialog(false, "数据加载中，请稍候...", false, false)
                        }
                        .subscribeOn(AndroidSchedulers.mainThread())
            }
        }, BiConsumer<OrderDetailActivity, String>{
            activity, url ->
            activity.promptExtendSucc(url)

        }, BiConsumer<OrderDetailActivity, Throwable>{
            _, _ ->
            ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER)
        })
    }

    /**
     * Each public method assigns its fields before calling start, because start invokes the
     * factory that reads them.
     */
    fun getOrderDetail(orderId: Int) {
        this.orderId = orderId
        start(ORDER_DETAIL)
    }

    fun cancelTransaction(orderId: Int) {
        this.orderId = orderId
        start(CANCEL_TRANSACTION)
    }

    fun getBankCardList() {
        start(BANK_CARD_LIST)
    }

    /**
     * orderId is not set here; the request uses whatever value getOrderDetail or cancelTransaction
     * last stored.
     */
    fun doPay(callBackUrl: String, cardId: Int) {
        this.callBackUrl = callBackUrl
        this.cardId = cardId
        start(DO_PAY)
    }

    fun promptExtend(params: Map<String, Any>) {
        this.params = params
        start(PROMPT_EXTEND)
    }

    fun confirmExtendAmount(params: Map<String, Any>) {
        this.params = params
        start(CONFIRM_EXTEND_AMOUNT)
    }

}
