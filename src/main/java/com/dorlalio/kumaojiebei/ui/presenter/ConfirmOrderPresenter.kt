/*
 * Runs the two network calls of the order confirmation screen: submitting a loan application and
 * loading loan info. onCreate registers each request under an id with restartableFirst, and
 * lonaApply or loanInfo later starts it by that id. Results go to the attached activity, and
 * failures show a toast. A progress dialog is shown for as long as each request runs.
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
import com.dorlalio.common.utils.network.function.ContentPredicate
import com.dorlalio.kumaojiebei.api.request.LoanRequest
import com.dorlalio.kumaojiebei.entity.LoanInfo
import com.dorlalio.kumaojiebei.entity.response.LoanInfoResponse
import com.dorlalio.kumaojiebei.ui.activity.ConfirmOrderActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Function

import javax.inject.Inject

class ConfirmOrderPresenter : BasePresenter<ConfirmOrderActivity>() {
    @Inject
    lateinit var requestManager: IRequestManager
    @Inject
    lateinit var context: Context

    /**
     * Read by the apply request's factory when that request starts, so it stays null until
     * lonaApply has set it.
     */
    private var applyParams: Map<String, Any>? = null

    /**
     * Ids that key the two requests in restartableFirst, start and stop.
     */
    private val LOAN_APPLY = 2
    private val LOAN_INFO = 1

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Stops any request still running under either id before both are registered again.
        stop()
        restartableFirst(LOAN_APPLY, {
            (requestManager.post(context, LoanRequest::class.java, "loan/apply", applyParams)!! as Observable<Response>)
                .doOnSubscribe {
                    // The dialog is opened on subscribe and closed in doFinally, so it closes on
                    // success and on error alike; the safe call skips it when no view is attached.
                    view?.showProgressDialog(true, "正在申请，请稍候...", false, false)
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    view?.showProgressDialog(false, "正在申请，请稍候...", false, false)
                }
                .subscribeOn(AndroidSchedulers.mainThread())
        }, { activity, response ->
            activity.onApplySuccess()
        }, { activity, throwable ->
            ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER)
        })

        restartableFirst(LOAN_INFO,
            {requestManager.post(context, LoanRequest::class.java, "loan/info",null)!!
                .map(object : Function<Response,LoanInfo>{
                    override fun apply(response: Response): LoanInfo? {
                        // The cast expects loan/info to return a LoanInfoResponse; any other type
                        // throws here and ends in the error toast.
                        return (response as LoanInfoResponse).data
                    }
                })
                .filter(ContentPredicate<LoanInfo>(null))
                .doOnSubscribe {
                    view?.showProgressDialog(true, "数据加载中，请稍候...", false, false)
                }
                .subscribeOn(AndroidSchedulers.mainThread())
                .doFinally {
                    view?.showProgressDialog(false, "数据加载中，请稍候...", false, false)
                }
                .subscribeOn(AndroidSchedulers.mainThread())
            }, { activity, loanInfo ->
                activity.onGetLoanInfo(loanInfo!!)
        }, { activity, throwable ->
            ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER)
        })

    }

    fun stop() {
        stop(LOAN_APPLY)
        stop(LOAN_INFO)
    }

    fun lonaApply(map: Map<String, Any>){
        // Must be stored before start, because the factory reads this field rather than taking it
        // as an argument.
        applyParams = map
        start(LOAN_APPLY)
    }

    fun loanInfo(){
       start(LOAN_INFO)
    }
}
