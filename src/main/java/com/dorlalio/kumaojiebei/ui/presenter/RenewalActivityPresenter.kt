/*
 * Presenter for the renewal screen: onCreate registers one restartable job per integer id, and the
 * public methods trigger them by id. Each request job reads its parameter field only when it runs,
 * so every public method stores its map before calling start. Request results go to
 * RenewalActivity callbacks, and most request failures show a centred network toast. The
 * COUNT_DOWN job is a local one-second timer that feeds the view's countdown and stops itself when
 * it finishes.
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
import com.dorlalio.kumaojiebei.api.request.AuthRequest
import com.dorlalio.kumaojiebei.api.request.LoanRequest
import com.dorlalio.kumaojiebei.api.request.OrderRequest
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.entity.UploadEntity
import com.dorlalio.kumaojiebei.entity.response.BindedCardsResponse
import com.dorlalio.kumaojiebei.entity.response.ExtendResponse
import com.dorlalio.kumaojiebei.entity.response.RenewalResponse
import com.dorlalio.kumaojiebei.entity.response.StringResponse
import com.dorlalio.kumaojiebei.ui.activity.RenewalActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class RenewalActivityPresenter : BasePresenter<RenewalActivity>() {

    /**
     * Holds the body for the confirmExtendAmount request. It is set by getRenewalInfo and read
     * lazily by the GET_RENEWAL_INFO factory.
     */
    internal var renewalInfoParams: Map<String, Any>? = null

    /**
     * 获取延期金额信息
     */
    private val GET_RENEWAL_INFO = 1
    /**
     * 已绑卡列表
     */
    private val BINDED_LIST = 2
    /**
     * Used as the bill/extend body and also handed back to the view with the returned extendId.
     */
    private var extendRepayParams: Map<String, Any>? = null

    /**
     * 点击 确认延期
     */
    private val EXTEND_REPAY = 3


    private var paramspayRepay: Map<String, Any>? = null
    /**
     * 延期成功返回
     */
    private val PAY_REPAY = 4

    /**
     * 倒计时
     */
    internal val COUNT_DOWN = 5

    private var billExtendRepayParams: Map<String, Any>? = null

    /**
     * 点击续期
     */
    private val BILL_EXTEND_REPAY = 6

    @Inject
    lateinit var requestManager: IRequestManager

    @Inject
    lateinit var context: Context

    protected override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Stops every id that is registered below before the jobs are registered.
        stop()

        // A failure shows the network toast; only a response with non-null data reaches the view.
        restartableFirst(GET_RENEWAL_INFO,
                {
                    (requestManager.post(context, LoanRequest::class.java, "bill/confirmExtendAmount", renewalInfoParams)!! as Observable<RenewalResponse>)
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(AndroidSchedulers.mainThread())
                },
                { view, response ->
                    if (response.data != null) {
                        // The null check just above makes this assertion hold.
                        view.getRenewalInfoSuc(response.data!!)
                    }
                },
                { view, throwable ->
                    ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER)
                }
        )

        restartableFirst(BINDED_LIST,
                {
                    // This request sends no body; map narrows the response to its card list, which
                    // may be null.
                    requestManager.post(context, AuthRequest::class.java, "auth/card/cardList", null)!!
                            .map { response ->
                                (response as BindedCardsResponse).data
                            }
                },
                { view, list ->
                    var cardsJson = ""
                    // A null or empty list leaves cardsJson as the empty string, and that value
                    // still overwrites whatever was saved under BINDED_BANKCARDS.
                    if (list != null && !list.isEmpty()) {
                        // The anonymous TypeToken subclass keeps the generic type
                        // List<UploadEntity> so Gson can serialize the list with its element type.
                        cardsJson = Gson().toJson(list, object : TypeToken<List<UploadEntity>>() {

                        }.type)
                    }
                    SPUtils.saveString(context, SPConstants.BINDED_BANKCARDS, cardsJson)
                    view.updateCards(list)
                },
                { view, throwable ->
                    view.updateCardsFail()
                }
        )

//        延期
        restartableFirst(EXTEND_REPAY,
                {
                    requestManager.post(context, OrderRequest::class.java, "bill/extend", extendRepayParams) as Observable<Response>
                },
                { view, response ->
                    val data = (response as ExtendResponse).data
                    // If data is null, the safe call yields null and toString turns it into the
                    // text "null", which is then passed as the id.
                    view.extendRepay(data?.extendId.toString(), extendRepayParams)
                },
                { view, throwable ->
                    ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER)
                }
        )

//        延期完成
        restartableFirst(PAY_REPAY,
                {
                    requestManager.post(context, OrderRequest::class.java, "/bill/payRepay", paramspayRepay) as Observable<Response>
                },
                { view, response ->
                    view.payRepaySucc((response as StringResponse).data)
                },
                { view, throwable ->
                    ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER)
                }
        )


        restartableFirst(BILL_EXTEND_REPAY,
                {
                    requestManager.post(context, OrderRequest::class.java, "bill/extendRepay", billExtendRepayParams) as Observable<Response>
                },
                { view, response ->
                    view.billExtendRepaySucc((response as StringResponse).data)
                },
                { view, throwable ->
                    ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER)
                }
        )


        // interval(0, 1s) emits 0 at once and then one value each second, and take(60) ends the
        // stream after 0..59, so the view sees 0, 1, ... 59 over about a minute. Values reach the
        // view on the main thread, and errors are ignored.
        restartableLatestCache(COUNT_DOWN,
                { Observable.interval(0, 1, TimeUnit.SECONDS).take(60).observeOn(AndroidSchedulers.mainThread()).doFinally {
                    // doFinally runs on completion or disposal. It sends 60 as a final tick if a
                    // view is attached, and it stops COUNT_DOWN so the next countDown() starts a
                    // fresh timer.
                    if (view != null) {
                        view!!.countDown(60)
                    }
                    stop(COUNT_DOWN)
                }.subscribeOn(AndroidSchedulers.mainThread()) },
                { view, s -> view.countDown(s!!) },
                { view, throwable ->
                }
        )
    }

    /**
     * Used only from onCreate, and it covers all six ids.
     */
    private fun stop() {
        stop(GET_RENEWAL_INFO)
        stop(BINDED_LIST)
        stop(EXTEND_REPAY)
        stop(BILL_EXTEND_REPAY)
        stop(PAY_REPAY)
        stop(COUNT_DOWN)

    }

    /**
     * Stores the params before start so the factory sees this call's values rather than earlier
     * ones.
     */
    fun getRenewalInfo(params: Map<String, Any>) {
        renewalInfoParams = params
        start(GET_RENEWAL_INFO)
    }

    /**
     * On success the view receives both the new extendId and these same params.
     */
    fun extendRepay(params: Map<String, Any>) {
        extendRepayParams = params
        start(EXTEND_REPAY)
    }

    fun billExtendRepay(params: Map<String, Any>) {
        billExtendRepayParams = params
        start(BILL_EXTEND_REPAY)
    }

    /**
     * Results are cached in SharedPreferences as well as passed to the view; on failure the view
     * gets updateCardsFail.
     */
    fun bindedList() {
        start(BINDED_LIST)
    }

    /**
     * The response's string data is forwarded to payRepaySucc.
     */
    fun payRepay(params: Map<String, Any>) {
        paramspayRepay = params
        start(PAY_REPAY)
    }


    /**
     * Starts the 60-second timer.
     */
    fun countDown() {
        start(COUNT_DOWN)
    }
}
