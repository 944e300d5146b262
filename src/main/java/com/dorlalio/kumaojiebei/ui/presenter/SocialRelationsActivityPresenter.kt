/*
 * Submits social-relations details for authentication through one restartable request.
 * authUserInfo stores the caller's map and then starts the request, whose builder posts that map
 * to /auth/authUserInfo. A code of 0 sends the response data to the view and logs an analytics
 * event. Any other code sends the server message, and a request error sends an empty message.
 */
package com.dorlalio.kumaojiebei.ui.presenter

import android.content.Context
import android.os.Bundle
import com.umeng.analytics.MobclickAgent
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.common.utils.network.function.ContentPredicate
import com.dorlalio.kumaojiebei.api.request.CommonRequest
import com.dorlalio.kumaojiebei.entity.response.AuthResultResponse
import com.dorlalio.kumaojiebei.ui.activity.SocialRelationsActivity
import javax.inject.Inject

class SocialRelationsActivityPresenter :BasePresenter<SocialRelationsActivity>() {

    private val AUTH_USER_INFO = 1
    @Inject
    lateinit var context: Context
    @Inject
    lateinit var requestManager: IRequestManager
    /**
     * Read by the request builder, so it must be set before start; authUserInfo does both in that
     * order.
     */
    private var params : Map<String, Any>? = null

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        stop()

        restartableFirst(AUTH_USER_INFO, {
            // The response is cast to AuthResultResponse and filtered with ContentPredicate(null);
            // only items that pass the filter reach the handler below.
            requestManager.post(context, CommonRequest::class.java,"/auth/authUserInfo",params)!!
                    .map { it as AuthResultResponse }
                    .filter(ContentPredicate(null))
        }, { view, it ->
            if (it.code == 0){
                // data and msg are unwrapped with !!, so a null value throws inside the handler.
                view.authUserInfoSuc(it.data!!)
                MobclickAgent.onEvent(context,"personal")
            }else{
                view.authUserInfoFail(it.msg!!)
            }
        }, { view, it ->
            view.authUserInfoFail("")
        })

    }

    private fun stop() {
        stop(AUTH_USER_INFO)
    }

    fun authUserInfo(map: Map<String, Any>){
        params = map
        start(AUTH_USER_INFO)
    }





}
