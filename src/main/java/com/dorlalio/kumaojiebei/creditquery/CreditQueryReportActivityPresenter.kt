/*
 * Runs the credit report status request for CreditQueryReportActivity through Nucleus
 * restartables. onCreate registers a restartableFirst under GET_CREDIT_REPORT_STATUS that posts to
 * the status endpoint and maps the reply to its data. getCreditReportStatus starts it, and each
 * start issues a new request. Only the first result or error is delivered to the attached view.
 */
package com.dorlalio.kumaojiebei.creditquery

import android.content.Context
import android.os.Bundle

import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.kumaojiebei.api.request.AuthRequest
import com.dorlalio.kumaojiebei.entity.creditquery.CreditReportStatus
import com.dorlalio.kumaojiebei.entity.creditquery.CreditReportStatusResponse

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

import javax.inject.Inject

import nucleus5.presenter.Factory

class CreditQueryReportActivityPresenter : BasePresenter<CreditQueryReportActivity>() {

    @Inject
    lateinit var requestManager: IRequestManager
    @Inject
    lateinit var context: Context
    private val GET_CREDIT_REPORT_STATUS = 2


    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Clearing the id before registering drops any restart restored from savedState, so the
        // request runs only when the activity calls getCreditReportStatus.
        stop()
        restartableFirst<CreditReportStatus>(GET_CREDIT_REPORT_STATUS,
                Factory<Observable<CreditReportStatus>> {
                    requestManager.post(context, AuthRequest::class.java, "/credit/getCreditReportStatus",
                            null)!!
                            .map { response ->
                                response as CreditReportStatusResponse
                                response.data
                            }
                },
                BiConsumer { creditQueryReportActivity, reportStatus -> creditQueryReportActivity.getCreditReportStatus(reportStatus) },
                BiConsumer { creditQueryReportActivity, throwable -> creditQueryReportActivity.getCreditReportStatusFail() })
    }

    fun stop() {
        stop(GET_CREDIT_REPORT_STATUS)
    }


    fun getCreditReportStatus() {
        start(GET_CREDIT_REPORT_STATUS)
    }
}
