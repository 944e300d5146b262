/*
 * Posts a report-creation request and hands the outcome to the activity. The activity calls
 * creatReport, which stores the parameters and starts the restartable. The factory reads those
 * parameters only when the request is built. The mapped data reaches creatReportSuc and any error
 * reaches creatReportFail.
 */
package com.dorlalio.kumaojiebei.creditquery

import android.content.Context
import android.os.Bundle
import android.support.v4.util.ArrayMap

import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.kumaojiebei.api.request.AuthRequest
import com.dorlalio.kumaojiebei.entity.creditquery.CreatReport
import com.dorlalio.kumaojiebei.entity.creditquery.CreatReportResponse

import io.reactivex.Observable

import javax.inject.Inject

import nucleus5.presenter.Factory


class CreditQueryReportDetailActivityPresenter : BasePresenter<CreditQueryReportDetailActivity>() {
    private val CREAT_REPORT = 1


    @Inject
    lateinit var requestManager: IRequestManager

    @Inject
    lateinit var context: Context

    private var params: Map<String, *>? = null

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Cancels the restartable just after super restores state, so a request that was pending
        // when state was saved is not rerun on recreation.
        stop()

        restartableFirst(CREAT_REPORT,
                object : Factory<Observable<CreatReport>> {
                    override fun create(): Observable<CreatReport> {
                        // The non-null assertion throws if post returns null, and the cast fails
                        // for any item that is not a CreatReportResponse.
                        return requestManager.post(context,
                                AuthRequest::class.java,
                                "/credit/creatReport", params)!!
                                .map { (it as CreatReportResponse).data }
                    }
                },
                { activity, creatReport -> activity.creatReportSuc(creatReport) },
                { activity, throwable -> activity.creatReportFail() })

    }

    fun stop(){
        stop(CREAT_REPORT)
    }

    fun creatReport(params: ArrayMap<String, Any?>) {
        // This must be set before start, because the factory reads the field only when it builds
        // the request.
        this.params = params

        start(CREAT_REPORT)
    }
}
