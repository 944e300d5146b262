/*
 * Sends the saveLoanData POST call through ClickEventApiService and returns it as an Observable.
 * post accepts only the type "retrofit" with the url "/saveLoanData". It then calls the service,
 * filters the result through a BasePredicate, runs on the IO scheduler and delivers on the main
 * thread. Every other input, and every get call, returns null.
 */
package com.dorlalio.kumaojiebei.api.request

import android.content.Context

import com.dorlalio.common.utils.network.BaseRequest
import com.dorlalio.common.utils.network.Response
import com.dorlalio.common.utils.network.function.BasePredicate
import com.dorlalio.kumaojiebei.api.service.ClickEventApiService

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ClickEventRequest : BaseRequest<ClickEventApiService>() {

    private object ClickEventType{
        //点击事件发生
        const val saveLoanData = "/saveLoanData"
    }

    /**
     * The service class is fixed to ClickEventApiService, and the setter ignores its argument.
     */
    override fun getServiceClass(): Class<ClickEventApiService> = ClickEventApiService::class.java
    override fun setServiceClass(value: Class<ClickEventApiService>) {}

    override fun get(
        type: String,
        context: Context,
        t: ClickEventApiService,
        url: String,
        params: Map<String, Any>?
    ): Observable<out Response>? {
        return null
    }

    override fun post(
        type: String,
        context: Context,
        t: ClickEventApiService,
        url: String,
        params: Map<String, Any>?
    ): Observable<out Response>? {
        // The url must match "/saveLoanData" exactly, slash included, so "saveLoanData" without it
        // falls through to null.
        when (type) {
            "retrofit" -> when (url) {
                ClickEventType.saveLoanData -> return saveLoanData(context, t, params)
            }
        }
        return null
    }

    private fun saveLoanData(context: Context, t: ClickEventApiService, params: Map<String, Any>?): Observable<Response> {
        // params!! throws NullPointerException here when params is null, so callers must always
        // pass a map for saveLoanData. the error text is null and finishOnError is false.
        return t.saveLoanData(params!!)
            .filter(BasePredicate<Response>(context, null, false))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
