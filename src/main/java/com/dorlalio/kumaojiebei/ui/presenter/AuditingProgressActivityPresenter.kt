/*
 * Drives the auditing-progress screen by registering four restartable network requests (banner,
 * next auth item, loan apply and loan info), each keyed by an integer id and run only when its
 * public method calls start with that id. Each request's result goes to a matching callback on
 * AuditingProgressActivity. Three requests show a toast on failure, while banner failures are
 * ignored. The loan-apply request reads its parameters from a field that lonaApply sets just
 * before starting it. The loan-info request also shows a progress dialog on the attached activity
 * while it runs.
 */
package com.dorlalio.kumaojiebei.ui.presenter

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast

import com.dorlalio.common.base.BaseActivity
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.common.utils.network.Response
import com.dorlalio.common.utils.network.function.ContentPredicate
import com.dorlalio.kumaojiebei.api.request.AuthRequest
import com.dorlalio.kumaojiebei.api.request.CommonRequest
import com.dorlalio.kumaojiebei.api.request.LoanRequest
import com.dorlalio.kumaojiebei.entity.Banner
import com.dorlalio.kumaojiebei.entity.LoanInfo
import com.dorlalio.kumaojiebei.entity.response.BannerResponse
import com.dorlalio.kumaojiebei.entity.response.LoanInfoResponse
import com.dorlalio.kumaojiebei.entity.response.StringResponse
import com.dorlalio.kumaojiebei.ui.activity.AuditingProgressActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

class AuditingProgressActivityPresenter : BasePresenter<AuditingProgressActivity>() {
    @Inject
    lateinit var context: Context
    @Inject
    lateinit var requestManager: IRequestManager

    /**
     * Request ids passed to restartableFirst, start and stop; each of the four must stay distinct
     * so the requests do not share a slot.
     */
    private val BANNER_GET = 2



    /**
     * Holds the body for loan/apply between lonaApply and the factory run, so it must be assigned
     * before start(LOAN_APPLY).
     */
    private var applyParams: Map<String, Any>? = null

    private val NEXT_AUTH_ITEM = 3
    private val LOAN_APPLY = 4
    private val LOAN_INFO = 5

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Calls stop for every id before the four factories are registered below.
        stop()
        // Any error here is ignored by the empty handler, so a failed banner load leaves the
        // screen unchanged.
        restartableFirst(BANNER_GET, {
            requestManager.get(context, CommonRequest::class.java, "banner/get", null)!!
                    .map { (it as BannerResponse).data } .filter(ContentPredicate<List<Banner>>(null))
        }, { activity, items ->
            activity.onGetBannner(items!!)
        }, { _, _ -> })

        // The filter drops a null item, so onGetNextAuthItem never gets null; a failed
        // request shows the network toast.
        restartableFirst(NEXT_AUTH_ITEM, {
            requestManager.post(context, AuthRequest::class.java, "auth/nextAuthItem", null)!!
                    .map { (it as StringResponse).data } .filter(ContentPredicate<String>(null))
        }, { activity, nextItem ->
            activity.onGetNextAuthItem(nextItem!!)
        }, { _, _ ->
            ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER)
        })

        // The response body is not inspected: any emitted Response counts as success and reaches
        // onApplySuccess.
        restartableFirst(LOAN_APPLY, {
            (requestManager.post(context, LoanRequest::class.java, "loan/apply", applyParams)!! as Observable<Response>)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
        }, { activity, applyResponse ->
            activity.onApplySuccess()
        }, { _, _ ->
            ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER)
        })


        restartableFirst(LOAN_INFO, {
            requestManager.post(context, LoanRequest::class.java, "loan/info", null)!!
                    .map { (it as LoanInfoResponse).data }.filter(ContentPredicate<LoanInfo>(null))
                    .doOnSubscribe {
                        // The view can be null when no activity is attached, so the dialog is
                        // shown only when one is present.
                        if (view != null) {
                            (view!!.activity as BaseActivity<*>).showProgressDialog(true, "数据加载中，请稍候...", false, false)
                        }
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doFinally() {
                        // doFinally runs after success, error or disposal, so the dialog is hidden
                        // on every outcome.
                        if (view != null) {
                            (view!!.activity as BaseActivity<*>).showProgressDialog(false, "数据加载中，请稍候...", false, false)
                        }
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
        }, { activity, loanInfo ->
            activity.onGetLoanInfo(loanInfo!!)
        }, { _, _ ->
            ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER)
        })
    }

    private fun stop() {
        stop(BANNER_GET)
        stop(NEXT_AUTH_ITEM)
        stop(LOAN_APPLY)
        stop(LOAN_INFO)

    }

    fun bannerGet() {
        start(BANNER_GET)
    }
    fun nextAuthItem() {
        start(NEXT_AUTH_ITEM)
    }

    /**
     * Stores the map first, because the LOAN_APPLY factory reads applyParams when it runs.
     */
    fun lonaApply(map:Map<String, Any>){
        applyParams = map
        start(LOAN_APPLY)
    }

    fun loanInfo(){
        start(LOAN_INFO)
    }
}
