/*
 * Logs the user out by posting to "user/loginOut", showing a progress dialog while the request
 * runs. logout starts the restartable registered in onCreate. On success, the auth header and the
 * stored login values are cleared and the fragment refreshes its login state. A failure is only
 * logged and leaves the stored values untouched.
 */
package com.dorlalio.kumaojiebei.ui.presenter

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.HeaderUtil
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.api.request.CommonRequest
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.ui.fragment.MyFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import javax.inject.Inject
import nucleus5.presenter.Factory

class MyFragmentPresenter : BasePresenter<MyFragment>() {

    private val LOGOUT = 3

    @Inject
    lateinit var requestManager: IRequestManager
    @Inject
    lateinit var context: Context

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        stop()
        restartableFirst(LOGOUT, Factory {
            (requestManager.post(context, CommonRequest::class.java, "user/loginOut", null)!! as Observable<Response>)
                    .doOnSubscribe {
                        // The dialog is shown as soon as the request is subscribed, and the
                        // matching doFinally hides it whether the call succeeds, fails or is
                        // disposed.
                        view?.showProgressDialog(true,"正在退出登录，请稍后。。。",false,false)
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        view?.showProgressDialog(false,"正在退出登录，请稍后。。。",false,false)
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
        }, BiConsumer { fragment, _ ->
            HeaderUtil.onLogout()

            // Phone, session id and user info are blanked and the user id is reset to 0, so later
            // reads find no logged-in user.
            SPUtils.saveString(context, SPConstants.PHONE, "")
            SPUtils.saveString(context, SPConstants.SESSIONID, "")
            SPUtils.saveLong(context, SPConstants.USERID, 0L)
            SPUtils.saveString(context, SPConstants.USER_INFO, "")

            // This runs after the stored values are cleared, so the fragment reads the logged-out
            // state.
            fragment.updateLoginState()
        }, BiConsumer{ _, throwable ->
            Log.d("lxt",throwable.message ?: "")
        })
    }
    private fun stop() {
        stop(LOGOUT)
    }
    fun logout() {
        start(LOGOUT)
    }

}
