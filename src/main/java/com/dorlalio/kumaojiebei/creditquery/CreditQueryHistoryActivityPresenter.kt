/*
 * Runs the two network calls behind the history screen as restartable tasks and hands each result
 * to the attached activity. onCreate registers each task under its id, with a factory that builds
 * the request and a pair of callbacks for success and error. creditReportList and creatReport only
 * start a task by id, so onCreate must have run first. params is state shared between creatReport,
 * which stores it, and the report-creation factory, which reads it when the request is built.
 */
package com.dorlalio.kumaojiebei.creditquery

import android.content.Context
import android.os.Bundle
import android.support.v4.util.ArrayMap
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.api.request.AuthRequest
import com.dorlalio.kumaojiebei.api.request.CommonRequest
import com.dorlalio.kumaojiebei.entity.creditquery.CreatReport
import com.dorlalio.kumaojiebei.entity.creditquery.CreatReportResponse
import com.dorlalio.kumaojiebei.entity.creditquery.CriditRepotyHistory
import com.dorlalio.kumaojiebei.entity.creditquery.CriditRepotyListResponse
import io.reactivex.Observable
import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Function
import javax.inject.Inject
import nucleus5.presenter.Factory

class CreditQueryHistoryActivityPresenter : BasePresenter<CreditQueryHistoryActivity>() {

    @Inject
    lateinit var context: Context
    @Inject
    lateinit var requestManager: IRequestManager
    private val CREDIT_REPORT_LIST = 2
    private val CREAT_REPORT = 3
    /**
     * Null until creatReport is called; the report-creation request posts whatever map was stored
     * last.
     */
    private var params: Map<String, Any>? = null

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Stops both task ids before registering them again.
        stop()
        restartableFirst<List<CriditRepotyHistory>>(CREDIT_REPORT_LIST, Factory<Observable<List<CriditRepotyHistory>>> {
            // Posts with no parameters and keeps only the response's data list. A null list is
            // taken as an empty one.
            return@Factory (requestManager.post(context, CommonRequest::class.java,
                    "/credit/creditReportList", null)!! as Observable<CriditRepotyListResponse>).map(Function<CriditRepotyListResponse, List<CriditRepotyHistory>> { response ->
                return@Function response.data ?: emptyList()
            })
        },
                BiConsumer<CreditQueryHistoryActivity, List<CriditRepotyHistory>> { activity, res ->
                    activity.getCreditReportListSuc(res)
                },
                BiConsumer<CreditQueryHistoryActivity, Throwable> { activity, throwable -> activity.getCreditReportListErr() })

        restartableFirst<CreatReport>(CREAT_REPORT, Factory<Observable<CreatReport>> {
            // Each response is cast to CreatReportResponse; if the cast fails, the exception
            // thrown inside map goes to the error callback, which calls creatReportFail.
            return@Factory requestManager.post(context, AuthRequest::class.java,
                    "/credit/creatReport", params)!!.map(Function<Response, CreatReport> { response ->
                return@Function (response as CreatReportResponse).data
            })
        },
                BiConsumer<CreditQueryHistoryActivity, CreatReport> { activity, creatReport ->
                    activity.creatReportSuc(creatReport)
                },
                BiConsumer<CreditQueryHistoryActivity, Throwable> { activity, throwable -> activity.creatReportFail() })

    }

    private fun stop() {
        stop(CREDIT_REPORT_LIST)
        stop(CREAT_REPORT)
    }

    fun creditReportList() {
        start(CREDIT_REPORT_LIST)
    }

    fun creatReport(params: ArrayMap<String, Any>) {

        // Stored before start because the task's factory reads params when it builds the request.
        this.params = params

        start(CREAT_REPORT)
    }
}
