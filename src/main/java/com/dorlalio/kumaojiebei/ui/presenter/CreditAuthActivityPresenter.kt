/*
 * Runs the credit-authorization screen's server calls. Six requests are registered in onCreate as
 * nucleus restartables, each under its own integer id, and each public method starts one of them
 * by that id. A request posts through the injected IRequestManager, casts the reply to its
 * response type, takes its data, passes it through ContentPredicate and gives the first result to
 * a matching callback on the attached CreditAuthActivity. Failures show a short centred toast
 * instead. The carrier query, zhima URL and risk-judge requests also show a progress dialog while
 * they run.
 */
package com.dorlalio.kumaojiebei.ui.presenter

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast

import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.common.utils.network.function.ContentPredicate
import com.dorlalio.kumaojiebei.api.request.AuthRequest
import com.dorlalio.kumaojiebei.api.request.UserRequest
import com.dorlalio.kumaojiebei.entity.AuthItem
import com.dorlalio.kumaojiebei.entity.AuthRiskJudge
import com.dorlalio.kumaojiebei.entity.ContactInfo
import com.dorlalio.kumaojiebei.entity.MobileResult
import com.dorlalio.kumaojiebei.entity.response.AuthItemResponse
import com.dorlalio.kumaojiebei.entity.response.AuthRiskJudgeResponse
import com.dorlalio.kumaojiebei.entity.response.ContactInfoResponse
import com.dorlalio.kumaojiebei.entity.response.MobileResultResponse
import com.dorlalio.kumaojiebei.entity.response.StringResponse
import com.dorlalio.kumaojiebei.ui.activity.CreditAuthActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer

import nucleus5.presenter.Factory

import javax.inject.Inject

/**
 * Presenter whose view is CreditAuthActivity; result callbacks always receive that activity as
 * their first argument.
 */
class CreditAuthActivityPresenter : BasePresenter<CreditAuthActivity>(){

    /**
     * Injected rather than constructed, so it must be set before any request is started, or
     * reading this lateinit property throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var context: Context
    @Inject
    lateinit var requestManager: IRequestManager


    /**
     * Keys that tie each restartableFirst registration to its start and stop calls, so each value
     * must stay distinct.
     */
    private val AUTH_ITEM_LIST = 1
    private val CARRIER_51GJJ_QUERY = 2
    private val NEXT_AUTH_ITEM = 3
    private val AUTH_ZHIMA_AUTH_URL = 4
    private val USER_CONTACT_INFO = 5
    private val AUTH_RISKJUDGE = 6
    // Callback URL handed to the external auth pages
    internal val returnUrl = "anniuhuishoubao://result"

    /**
     * Registers every request factory once per presenter; nothing runs until one of the start
     * methods below is called.
     */
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Runs before the registrations because RxPresenter restarts, on registration, any id
        // restored as requested from savedState; stopping those ids first keeps restored requests
        // from relaunching here.
        stop()
        // restartableFirst delivers only the first emitted item to the view. If ContentPredicate
        // drops the payload, the stream emits nothing and neither consumer runs. A null list that
        // gets past the filter makes the !! in the success consumer throw.
        restartableFirst(AUTH_ITEM_LIST,Factory {
            // The cast in map assumes AuthRequest returns an AuthItemResponse for this path. Any
            // other type throws ClassCastException into the error consumer, which shows the
            // network toast.
            requestManager.post(context,AuthRequest::class.java,"auth/authItemList",null)!!
            .map{
                (it as AuthItemResponse).data
            }
            .filter(ContentPredicate(null))
        }, BiConsumer<CreditAuthActivity, List<AuthItem>?> { creditAuthActivity, list ->
            creditAuthActivity.onGetAuthItems(list!!)
        }, BiConsumer { _, _ ->
            ToastUtil.textToast(context,"网络异常",Toast.LENGTH_SHORT,Gravity.CENTER)
        })

        // Shows a progress dialog while the request is in flight. On failure it shows a toast, as
        // the auth item list and next item requests do.
        restartableFirst(CARRIER_51GJJ_QUERY,Factory {
            // The query sends the app's returnUrl under the key returnUrl, while the zhima request
            // sends the same value under callBackUrl.
            requestManager.post(context,AuthRequest::class.java,"carrier/51gjj/queryNew", mapOf(Pair("returnUrl",returnUrl)))!!
                    .map{
                        (it as MobileResultResponse).data
                    }
                    .filter(ContentPredicate(null))
                    .doOnSubscribe {
                        // view is null while no activity is attached, so the dialog call is
                        // skipped rather than dereferencing a missing view.
                        if (view != null) {
                            view!!.showProgressDialog(true,"数据加载中，请稍候。。。",false,false)
                        }
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        // doFinally runs on success, error, empty completion and disposal, so the
                        // dialog is hidden even when the filter drops the result or start cancels
                        // the request.
                        if (view != null) {
                            view!!.showProgressDialog(false,"数据加载中，请稍候。。。",false,false)
                        }
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
        },BiConsumer<CreditAuthActivity,MobileResult?>{creditAuthActivity, mobileResult ->
            creditAuthActivity.onGetMobileResult(mobileResult!!)
        },BiConsumer<CreditAuthActivity,Throwable>{creditAuthActivity, throwable ->
            ToastUtil.textToast(context,"数据加载失败",Toast.LENGTH_SHORT,Gravity.CENTER)
        })

        // Same shape as the auth item list: no progress dialog, and a network-error toast on
        // failure.
        restartableFirst(NEXT_AUTH_ITEM,Factory{
            requestManager.post(context,AuthRequest::class.java,"auth/nextAuthItem",null)!!
                    .map{
                        (it as StringResponse).data
                    }
                    .filter(ContentPredicate(null))
        }
                ,BiConsumer<CreditAuthActivity,String?> { creditAuthActivity, s->
            creditAuthActivity.onGetNextAuthItem(s!!)
        },BiConsumer{creditAuthActivity, throwable ->
            ToastUtil.textToast(context,"网络异常",Toast.LENGTH_SHORT,Gravity.CENTER)
        })



        // Mirrors the carrier query's dialog handling, but the returned string goes to
        // onGeZhimaResult.
        restartableFirst(AUTH_ZHIMA_AUTH_URL,Factory{
            requestManager.post(context,AuthRequest::class.java,"auth/zhimaAuthUrl", mapOf(Pair("callBackUrl",returnUrl)))!!
                    .map{
                        (it as StringResponse).data
                    }
                    .filter(ContentPredicate(null))
                    .doOnSubscribe {
                        if (view != null) {
                            view!!.showProgressDialog(true,"数据加载中，请稍候。。。",false,false)
                        }
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        if (view != null) {
                            view!!.showProgressDialog(false,"数据加载中，请稍候。。。",false,false)
                        }
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
        }
                ,BiConsumer<CreditAuthActivity,String?> { creditAuthActivity, s->
            creditAuthActivity.onGeZhimaResult(s!!)
        },BiConsumer<CreditAuthActivity,Throwable> { creditAuthActivity, throwable ->
            ToastUtil.textToast(context,"数据加载失败",Toast.LENGTH_SHORT,Gravity.CENTER)
        })

        // Uses UserRequest instead of AuthRequest and declares the Factory's Observable type
        // explicitly. The rest follows the auth item list pattern.
        restartableFirst(USER_CONTACT_INFO,Factory<Observable<ContactInfo?>>{
            requestManager.post(context,UserRequest::class.java,"user/contactInfo",null)!!
                    .map{
                        (it as ContactInfoResponse).data
                    }
                .filter(ContentPredicate(null))},
                BiConsumer<CreditAuthActivity,ContactInfo?> { creditAuthActivity, contactInfo ->
                    creditAuthActivity.onGetContactInfo(contactInfo!!)
                }, BiConsumer<CreditAuthActivity,Throwable> { _, _ ->
            ToastUtil.textToast(context,"网络异常",Toast.LENGTH_SHORT,Gravity.CENTER)
        })






        // Shows the same progress dialog as the carrier query, then passes the AuthRiskJudge
        // payload to onAuthRiskJudgeResult.
        restartableFirst(AUTH_RISKJUDGE,Factory{
            requestManager.post(context,AuthRequest::class.java,"/carrier/51gjj/authRiskJudge",null)!!
                    .map{
                        (it as AuthRiskJudgeResponse).data
                    }
                    .filter(ContentPredicate(null))
                    .doOnSubscribe {
                        if (view != null) {
                            view!!.showProgressDialog(true,"数据加载中，请稍候。。。",false,false)
                        }
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        if (view != null) {
                            view!!.showProgressDialog(false,"数据加载中，请稍候。。。",false,false)
                        }
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
        }
                ,BiConsumer<CreditAuthActivity,AuthRiskJudge?> {creditAuthActivity, authRiskJudge ->
            creditAuthActivity.onAuthRiskJudgeResult(authRiskJudge!!)
        },BiConsumer<CreditAuthActivity,Throwable> { creditAuthActivity, throwable ->
            ToastUtil.textToast(context,"数据加载失败",Toast.LENGTH_SHORT,Gravity.CENTER)
        })

    }
    /**
     * Each stop(id) disposes the request running under that id, if any, and removes it from the
     * ids restored with saved state.
     */
    private fun stop(){
        stop(AUTH_ITEM_LIST)
        stop(CARRIER_51GJJ_QUERY)
        stop(NEXT_AUTH_ITEM)
        stop(AUTH_ZHIMA_AUTH_URL)
        stop(AUTH_RISKJUDGE)
    }
    /**
     * start(id) first stops any request already running under the same id, then builds a fresh one
     * from the registered factory, so repeated taps do not stack requests.
     */
    fun authItemList(){
        start(AUTH_ITEM_LIST)
    }
    fun carrier51gjjQuery(){
        start(CARRIER_51GJJ_QUERY)
    }

    fun nextAuthItem(){
        start(NEXT_AUTH_ITEM)
    }

    fun authZhimaAuthurl(){
        start(AUTH_ZHIMA_AUTH_URL)
    }

    fun userContactInfo(){
        start(USER_CONTACT_INFO)
    }

    fun authRiskJudge(){
        start(AUTH_RISKJUDGE)
    }

}
