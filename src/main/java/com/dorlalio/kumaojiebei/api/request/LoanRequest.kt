/*
 * Routes loan URL keys to LoanApiService calls and returns each as an RxJava Observable. Each
 * Observable is filtered by a BasePredicate, subscribed on the io scheduler and observed on the
 * Android main thread. Only post serves requests, and only when the type equals "retrofit"
 * exactly. get returns null for every input.
 */
package com.dorlalio.kumaojiebei.api.request

import android.content.Context

import com.dorlalio.common.utils.network.BaseRequest
import com.dorlalio.common.utils.network.Response
import com.dorlalio.common.utils.network.function.BasePredicate
import com.dorlalio.kumaojiebei.api.service.LoanApiService
import com.dorlalio.kumaojiebei.entity.response.LoanInfoResponse
import com.dorlalio.kumaojiebei.entity.response.RenewalResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoanRequest : BaseRequest<LoanApiService>() {
    /**
     * Fixed to LoanApiService, matching BaseRequest's type argument.
     */
    override fun getServiceClass(): Class<LoanApiService> = LoanApiService::class.java

    override fun setServiceClass(value: Class<LoanApiService>) {
    }

    /**
     * No loan route is served over get.
     */
    override fun get(type: String, context: Context, t: LoanApiService, url: String, params: Map<String, Any>?): Observable<out Response>? {
        return null
    }

    /**
     * Unlike CommonRequest.post, the type match here is case-sensitive. params is forwarded
     * without !!, so a null map reaches the service for "loan/apply" and
     * "bill/confirmExtendAmount".
     */
    override fun post(type: String, context: Context, t: LoanApiService, url: String, params: Map<String, Any>?): Observable<out Response>? {
        return if ("retrofit" == type) {
            when (url) {
                "loan/apply" -> loanApply(context, t, params)
                "loan/info" -> loanInfo(context, t)
                "bill/confirmExtendAmount" -> getRenewalInfo(context, t, params)
                else -> null
            }
        } else null
    }

    /**
     * Takes no params. Its message means "data load failed".
     */
    private fun loanInfo(context: Context, t: LoanApiService): Observable<LoanInfoResponse> {
        return t.loanInfo()
                .filter(
                        BasePredicate(
                                context,
                                "数据加载失败",
                                false
                        )
                )
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
    }

    /**
     * Its message, 申请失败, means "application failed".
     */
    private fun loanApply(context: Context, t: LoanApiService, params: Map<String, Any>?): Observable<Response> {
        return t.loanApply(params)
                .filter(
                        BasePredicate(
                                context,
                                "申请失败",
                                false
                        )
                )
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
    }

    /**
     * Uses an empty-string message and a false flag.
     */
    private fun getRenewalInfo(context: Context, t: LoanApiService, params: Map<String, Any>?): Observable<RenewalResponse> {
        return t.getRenewalInfo(params)
                .filter(
                        BasePredicate(
                                context,
                                "",
                                false
                        )
                )
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
    }
}
