/*
 * Fetches one page of notice info from "/noticeInfoList" for MessageActivity and hands the result
 * to it through a nucleus restartable. getNotifyInfo stores the request params and then starts the
 * restartable. The factory posts those params, and whichever callback runs reads the page number
 * back from the same params, so they must be set before start.
 */
package com.dorlalio.kumaojiebei.ui.presenter

import android.content.Context
import android.os.Bundle
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.kumaojiebei.api.request.CommonRequest
import com.dorlalio.kumaojiebei.entity.response.MessageResponse
import com.dorlalio.kumaojiebei.ui.activity.MessageActivity
import io.reactivex.Observable
import io.reactivex.functions.BiConsumer
import javax.inject.Inject
import nucleus5.presenter.Factory

class MessageActivityPresenter : BasePresenter<MessageActivity>() {

    @Inject
    lateinit var requestManager: IRequestManager
    @Inject
    lateinit var context: Context

    private val NOTIFY_INFO = 1
    private var params: Map<String, Any> ?= null

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        stop()
        restartableFirst(NOTIFY_INFO, Factory {
            (requestManager.post(context, CommonRequest::class.java, "/noticeInfoList", params)!! as Observable<MessageResponse>)
                    .map { response ->
                        response.data
                    }

        }, BiConsumer { activity, res ->
            if (res?.page != null)
                // This branch runs only when the response carries a page. The "pageIndex" entry
                // must be a String of digits, e.g. "2" gives 2, so the activity can tell which
                // page arrived.
                activity.getNotifyInfoSuc(res.page!!.list, (params!!["pageIndex"] as String).toInt())
            else
                activity.getNotifyInfoErr((params!!["pageIndex"] as String).toInt())
        }, BiConsumer { activity, _ ->
            activity.getNotifyInfoErr((params!!["pageIndex"] as String).toInt())
        })
    }

    private fun stop(){
        stop(NOTIFY_INFO)
    }

    fun getNotifyInfo(params : Map<String, Any>){
        this.params = params
        start(NOTIFY_INFO)
    }
}
