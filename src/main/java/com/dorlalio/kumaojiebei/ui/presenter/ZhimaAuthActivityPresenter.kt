package com.dorlalio.kumaojiebei.ui.presenter

import android.content.Context
import android.os.Bundle
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.kumaojiebei.api.request.AuthRequest
import com.dorlalio.kumaojiebei.ui.activity.ZhimaAuthActivity
import javax.inject.Inject

class ZhimaAuthActivityPresenter : BasePresenter<ZhimaAuthActivity>() {

    private val GET_USER_ZM_SCORE_XZD = 1

    @Inject
    lateinit var requestManager: IRequestManager
    @Inject
    lateinit var context: Context

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        stop(GET_USER_ZM_SCORE_XZD)
        // This route has no BasePredicate, so the code is checked here.
        restartableFirst(GET_USER_ZM_SCORE_XZD, {
            requestManager.post(context, AuthRequest::class.java, "/auth/getUserZmScoreXzd", null)!!
        }, { view, it ->
            if (it.code == 0) view.getUserZmScoreXzdSus() else view.getUserZmScoreXzdFail()
        }, { view, _ ->
            view.getUserZmScoreXzdFail()
        })
    }

    fun getUserZmScoreXzd() {
        start(GET_USER_ZM_SCORE_XZD)
    }
}
