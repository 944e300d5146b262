/*
 * Runs the credit query screen's network calls as Nucleus restartables. Each request is registered
 * once in onCreate under an integer ID, and a public method starts it by that ID. Each restartable
 * takes the first emission of its observable and hands either the result or the error to the
 * attached activity. The two pay-report requests read their parameters from fields that their
 * starting methods set just before calling start.
 */
package com.dorlalio.kumaojiebei.creditquery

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
import com.dorlalio.kumaojiebei.entity.Banner
import com.dorlalio.kumaojiebei.entity.UploadEntity
import com.dorlalio.kumaojiebei.entity.creditquery.CreditQueryMain
import com.dorlalio.kumaojiebei.entity.creditquery.CreditQueryResponse
import com.dorlalio.kumaojiebei.entity.response.BannerResponse
import com.dorlalio.kumaojiebei.entity.response.BindedCardsResponse
import com.dorlalio.kumaojiebei.entity.response.StringResponse

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

import javax.inject.Inject

import nucleus5.presenter.Factory

class CreditQueryActivityPresenter : BasePresenter<CreditQueryActivity>() {

    /**
     * Restartable IDs. Each must be distinct, because start and stop find requests only by this
     * number.
     */
    private val REPORTCONFIG = 1
    private val BINDED_LIST = 2
    private val BEGIN_PAY_REPORT = 3
    private val PAY_REPORT = 4
    private val GET_BANNER = 6

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var requestManager: IRequestManager

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // This runs after super.onCreate has restored the requested IDs but before the
        // restartables are registered again. As a result, no request from a saved state restarts
        // on its own, and the screen has to call the starters again.
        stop()
        restartableFirst(REPORTCONFIG, Factory<Observable<CreditQueryMain?>> {
            (requestManager.post(context, AuthRequest::class.java, "/credit/reportConfig", null)!! as Observable<CreditQueryResponse>)
                    .map { it.data }
                    .filter(ContentPredicate())
        }, BiConsumer { activity, reportConfig ->
            activity.reportConfigSuc(reportConfig!!)
        }, BiConsumer { activity, _ ->
            activity.reportConfigFail()
        })
        restartableFirst(BINDED_LIST, Factory<Observable<List<UploadEntity>>> {
            // A null data field becomes an empty list.
            requestManager.post(context, AuthRequest::class.java, "auth/card/cardList", null)!!
                    .map { it -> (it as BindedCardsResponse).data ?: emptyList() }
        }, BiConsumer { activity, cards ->
            var cardsJson = ""
            // A null or empty list stores an empty string, which overwrites any cards cached
            // before. For example, two cards store a two-element JSON array.
            if (cards != null && !cards.isEmpty()) {
                // The TypeToken gives Gson the generic List<UploadEntity> type, which a plain
                // class literal cannot express.
                cardsJson = Gson().toJson(
                        cards, object : TypeToken<List<UploadEntity>>() {

                }.type)
            }
            SPUtils.saveString(context, SPConstants.BINDED_BANKCARDS, cardsJson)
            activity.updateCards(cards)
        }, BiConsumer { activity, _ ->
            activity.updateCardsFail()
        })
        restartableFirst(BEGIN_PAY_REPORT, Factory<Observable<Response>> {
            // The factory reads params when the request is started, so beginPayReport must set it
            // first. The success callback reads the field again when the result is delivered.
            requestManager.post(context, OrderRequest::class.java, "/credit/beginPayReport", params) as Observable<Response>
        }, BiConsumer { view, response ->
            view.beginPayReportSuc((response as StringResponse).data,params)
        }, BiConsumer { view, throwable ->
            ToastUtil.textToast(context,"网络异常", Toast.LENGTH_SHORT,Gravity.CENTER)
        })
        restartableFirst(PAY_REPORT, Factory<Observable<Response>> {
            // The factory reads paramspayReport at start time, which is why payReport assigns it
            // before calling start.
            requestManager.post(context, OrderRequest::class.java, "/credit/payReport", paramspayReport) as Observable<Response>
        }, BiConsumer { view, response ->
            view.payReportSucc((response as StringResponse).data)
        }, BiConsumer { view, throwable ->
            ToastUtil.textToast(context,"网络异常", Toast.LENGTH_SHORT,Gravity.CENTER)
        })
        restartableFirst(GET_BANNER, Factory<Observable<List<Banner>?>> {
            requestManager.get(context, CommonRequest::class.java, "/credit/getBanner", null)!!
                    .map { it -> (it as BannerResponse).data }
                    .filter(ContentPredicate())
        }, BiConsumer { activity, list ->
            activity.onGetBannner(list!!)
        }, BiConsumer { _, throwable ->
            // banner load failures are ignored
        })
    }

    /**
     * Both fields are null until beginPayReport or payReport fills them.
     */
    private var params: Map<String, Any>? = null
    private var paramspayReport: Map<String, Any>? = null

    /**
     * For each ID, this cancels any running request and removes the ID from the set that Nucleus
     * saves for restarting.
     */
    fun stop() {
        stop(REPORTCONFIG)
        stop(BINDED_LIST)
        stop(BEGIN_PAY_REPORT)
        stop(PAY_REPORT)
        stop(GET_BANNER)
    }

    fun reportConfig() {
        start(REPORTCONFIG)
    }

    fun bindedList() {
        start(BINDED_LIST)
    }

    /**
     * A Map<String, Long> can be stored in the Map<String, Any> field because Kotlin's Map is
     * covariant in its values.
     */
    fun beginPayReport(params: Map<String,Long>) {
        this.params=params
        start(BEGIN_PAY_REPORT)
    }

    fun payReport(params: Map<String, Any>) {
        paramspayReport=params
        start(PAY_REPORT)
    }

    fun bannerGet() {
        start(GET_BANNER)
    }
}
