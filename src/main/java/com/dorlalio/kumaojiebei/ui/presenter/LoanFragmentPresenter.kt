/*
 * Presenter for the loan screen that fetches app config, banners, loan records, the current bill,
 * bound cards, the latest version and a notice read tag, runs two repayment calls and a payment
 * call, and drives a 60-second countdown, handing each result to LoanFragment. onCreate registers
 * one restartable per integer ID, pairing a factory that builds the request with success and error
 * handlers. Each public method stores any request parameters in fields and then calls start with
 * the matching ID. The factories read those fields only when started, so a field must be set
 * before its start call.
 */
package com.dorlalio.kumaojiebei.ui.presenter

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.common.utils.network.Response
import com.dorlalio.common.utils.network.function.ContentPredicate
import com.dorlalio.kumaojiebei.api.request.AuthRequest
import com.dorlalio.kumaojiebei.api.request.CommonRequest
import com.dorlalio.kumaojiebei.api.request.OrderRequest
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.entity.AppConfigData
import com.dorlalio.kumaojiebei.entity.Banner
import com.dorlalio.kumaojiebei.entity.LastVersion
import com.dorlalio.kumaojiebei.entity.RecordInfo
import com.dorlalio.kumaojiebei.entity.UploadEntity
import com.dorlalio.kumaojiebei.entity.order.OrderResponse
import com.dorlalio.kumaojiebei.entity.response.AppConfigDataResponse
import com.dorlalio.kumaojiebei.entity.response.BannerResponse
import com.dorlalio.kumaojiebei.entity.response.BindedCardsResponse
import com.dorlalio.kumaojiebei.entity.response.IntResponse
import com.dorlalio.kumaojiebei.entity.response.LastVersionResponse
import com.dorlalio.kumaojiebei.entity.response.RecordInfoResponse
import com.dorlalio.kumaojiebei.entity.response.StringResponse
import com.dorlalio.kumaojiebei.ui.fragment.LoanFragment

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class LoanFragmentPresenter : BasePresenter<LoanFragment>() {

    /**
     * Shared by every network factory in onCreate; each call picks a request class and an endpoint
     * path.
     */
    @Inject
    lateinit var requestManager: IRequestManager

    @Inject
    lateinit var context: Context

    /**
     * Each constant keys one restartable registered in onCreate and is passed to start and stop,
     * so the values must stay distinct.
     */
    private val APPCONFIGDATA = 1
    // 获取顶部图片
    private val BANNER_GET = 2
    // 获取当前账单
    private val CURRENT_ORDER = 3
    // 获取借款信息
    private val LENDRECORDINFO = 4
    // 卡列表
    private val BINDED_LIST = 5
    /**
     * Pays the bill through bill/promptRepay using orderId, callBackUrl and cardId, which doPay
     * sets just before starting it.
     */
    private val DO_PAY = 6
    // 获取最新版本信息
    private val LAST_VERSION = 7
    // 开始主动还款
    private val BEGIN_PROMPT_REPAY = 8
    // 主动还款支付
    private val PAY_REPAY = 9
    /**
     * Left out of stop(); the countdown stops its own restartable in doFinally.
     */
    internal val COUNT_DOWN = 10
    private val NOTICE_READ_TAG = 11


    // -------------------  参数
    private lateinit var callBackUrl: String
    /**
     * Both stay 0 until doPay assigns them.
     */
    private var cardId = 0
    private var orderId = 0

    /**
     * Each map is null until its setter runs; a null map is sent as the request body. params is
     * also passed back to the view with the beginPromptRepay result.
     */
    private var params: Map<String, Any>? = null
    private var paramspayRepay: Map<String, Any>? = null
    private var paramsNotice: Map<String, Any>? = null

    /**
     * Each restartable's handlers receive the view and the request's value or error.
     * APPCONFIGDATA, BANNER_GET, LENDRECORDINFO, LAST_VERSION and NOTICE_READ_TAG drop empty
     * results with ContentPredicate, and CURRENT_ORDER skips a response whose data is null.
     * BANNER_GET, LENDRECORDINFO, LAST_VERSION and NOTICE_READ_TAG ignore errors.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Stops every network ID before registering handlers, so requests do not carry over into
        // this onCreate.
        stop()
        // 获取APP配置
        restartableFirst(APPCONFIGDATA, { requestManager.post(context, CommonRequest::class.java, "appConfigData", null)!!.map { result -> (result as AppConfigDataResponse).data }.filter(ContentPredicate(null)) }
                , { view: LoanFragment, data: AppConfigData? ->
            try {
                // Caches the config as JSON in preferences; any serialization or save exception is
                // swallowed so the view is still updated.
                val json = Gson().toJson(data, AppConfigData::class.java)
                SPUtils.saveString(context,SPConstants.APPCONFIGDATA,json)
            } catch (ignored: Exception) {}
            view.updateAppConfigData(data)
        }, { _, _ -> ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER) })
        // 获取顶部图片
        restartableFirst(BANNER_GET, { requestManager.get(context, CommonRequest::class.java, "banner/get", null)!!.map { result -> (result as BannerResponse).data }.filter(ContentPredicate(null)) }
                , { view: LoanFragment, data: List<Banner>? -> view.onGetBannner(data!!) }, { _, _ -> })
        // 获取借款信息
        restartableFirst(LENDRECORDINFO, { requestManager.post(context, CommonRequest::class.java, "/getLendRecordInfo",null)!!.map { result -> (result as RecordInfoResponse).data }.filter(ContentPredicate(null)) }
                , { view: LoanFragment, data: List<RecordInfo>? ->  view.onGetLendRecordInfo(data!!) }, { _, _ -> })
        // 获取当前账单
        restartableFirst(CURRENT_ORDER, { requestManager.post(context, OrderRequest::class.java, "bill/currentBill", null) as Observable<OrderResponse> }
                , { view: LoanFragment, result: OrderResponse -> if (result.data != null) view.getCurrentOrderSucc(result.data!!) }
        ) { view, throwable -> view.getCurrentOrderFail(throwable.message) }
        // 卡列表
        restartableFirst(BINDED_LIST, { requestManager.post(context, AuthRequest::class.java, "auth/card/cardList", null)!!.map { result -> (result as BindedCardsResponse).data } }
                , { view: LoanFragment, data: List<UploadEntity>? ->
            var cardsJson = ""
            // A null or empty list stores an empty string instead of a JSON array, overwriting any
            // cached cards.
            if (data != null && !data.isEmpty()) {
                cardsJson = Gson().toJson(data, object : TypeToken<List<UploadEntity>>() {}.type)
            }
            // The preference is written before the view is updated, so code reading it from
            // updateCards sees the new list.
            SPUtils.saveString(context, SPConstants.BINDED_BANKCARDS, cardsJson)
            view.updateCards(data)
        }, { view, _ -> view.updateCardsFail() })
        // 支付还款
        restartableFirst(DO_PAY, { requestManager.post(context, OrderRequest::class.java, "bill/promptRepay", mapOf("id" to orderId, "callBackUrl" to callBackUrl, "cardId" to cardId)) as Observable<Response> }
                , { view: LoanFragment, response: Response -> view.doPaySucc((response as StringResponse).data) }, { _, _ -> ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER) })
        // 调取主动还款
        restartableFirst(BEGIN_PROMPT_REPAY, { requestManager.post(context, OrderRequest::class.java, "/bill/beginPromptRepay", params) as Observable<Response> }
                , { view: LoanFragment, response: Response -> view.doPaySuccNew((response as StringResponse).data, params) }, { _, _ -> ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER) })
        // 确认主动还款
        restartableFirst(PAY_REPAY, { requestManager.post(context, OrderRequest::class.java, "/bill/payRepay", paramspayRepay) as Observable<Response> }
                , { view: LoanFragment, response: Response -> view.payRepaySucc((response as StringResponse).data) }, { _, _ -> ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER) })
        // 请求最新版本
        restartableFirst(LAST_VERSION, { requestManager.post(context, CommonRequest::class.java, "/lastVersion", null)!!.map { result -> (result as LastVersionResponse).data }.filter(ContentPredicate(null)) }
                , { view: LoanFragment, response: LastVersion? -> view.lastVersionSuc(response) }, { _, _ ->  })
        // 获取消息读取状态
        restartableFirst(NOTICE_READ_TAG, { requestManager.post(context, CommonRequest::class.java, "/getNoticeReadTag", paramsNotice)!!.map { result -> (result as IntResponse).data }.filter(ContentPredicate(null)) }
                , { view: LoanFragment, response: Int? -> view.getNoticeReadTagSuc(response) }, { _, _ ->  })
        // 60秒倒计时，结束后重置并停止
        restartableLatestCache(COUNT_DOWN, { Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(60)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    // doFinally runs when the 60 ticks finish or the stream is disposed.
                    // interval(0, 1s).take(60) emits 0 at once, then 1 through 59 one second
                    // apart, so the view shows 0 to 59 and is then reset with 60. Stopping
                    // COUNT_DOWN keeps it from being restarted later.
                    if (view != null){
                        view!!.countDown(60)
                    }
                    stop(COUNT_DOWN)
                }.subscribeOn(AndroidSchedulers.mainThread()) }
                , { view: LoanFragment, t -> view.countDown(t!!) }, { _, _ -> })
    }

    /**
     * Stops all IDs except COUNT_DOWN.
     */
    private fun stop() {
        stop(APPCONFIGDATA)
        stop(BANNER_GET)
        stop(CURRENT_ORDER)
        stop(LENDRECORDINFO)
        stop(BINDED_LIST)
        stop(DO_PAY)
        stop(LAST_VERSION)
        stop(BEGIN_PROMPT_REPAY)
        stop(PAY_REPAY)
        stop(NOTICE_READ_TAG)
    }

    fun appConfigData() {
        start(APPCONFIGDATA)
    }

    fun bannerGet() {
        start(BANNER_GET)
    }

    fun getCurrentOrder() {
        start(CURRENT_ORDER)
    }

    fun getLendRecordInfo(){
        start(LENDRECORDINFO)
    }

    fun bindedList(){
        start(BINDED_LIST)
    }

    /**
     * The fields must be assigned before start, because the DO_PAY factory reads them when it
     * builds the request.
     */
    fun doPay(callBackUrl: String, cardId: Int, orderId: Int) {
        this.callBackUrl = callBackUrl
        this.cardId = cardId
        this.orderId = orderId
        start(DO_PAY)
    }

    fun lastVersion() {
        start(LAST_VERSION)
    }

    /**
     * The Long-valued map is stored in a Map<String, Any> field and sent unchanged as the
     * beginPromptRepay body.
     */
    fun beginPromptRepay(params: Map<String, Long>) {
        this.params = params
        start(BEGIN_PROMPT_REPAY)
    }

    /**
     * Stores the body for /bill/payRepay before starting; the success handler passes the
     * StringResponse data to payRepaySucc.
     */
    fun payRepay(params: Map<String, Any>) {
        this.paramspayRepay = params
        start(PAY_REPAY)
    }

    /**
     * Starts the 60-second countdown; ticks reach the view on the main thread.
     */
    fun countDown(){
        start(COUNT_DOWN)
    }

    /**
     * Sets the body for /getNoticeReadTag; an empty result is filtered out, so getNoticeReadTagSuc
     * is called only with a value that passes ContentPredicate.
     */
    fun getNoticeReadTag(params: Map<String, Any>) {
        this.paramsNotice = params
        start(NOTICE_READ_TAG)
    }
}
