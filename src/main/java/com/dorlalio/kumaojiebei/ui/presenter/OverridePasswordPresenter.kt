/*
 * Drives the password-change screen's two network calls and a 60-second resend countdown through
 * Nucleus restartables bound to OverridePasswordActivity. Each public method stores its request
 * parameters in a field and then starts a restartable. That restartable's factory reads the field
 * only when it subscribes, so the field must be set before the start call. Results go to the
 * attached activity: code sent or failed, finish once the password is updated, and tick numbers
 * for the countdown.
 */
package com.dorlalio.kumaojiebei.ui.presenter

import android.content.Context
import android.os.Bundle
import android.support.v4.util.ArrayMap
import android.view.Gravity
import android.widget.Toast
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.api.request.CommonRequest
import com.dorlalio.kumaojiebei.ui.activity.OverridePasswordActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import nucleus5.presenter.Factory

class OverridePasswordPresenter : BasePresenter<OverridePasswordActivity>() {
    private val SEND_PASSWORD_CODE = 1
    private val UPD_USER_PWD = 2
    private val COUNT_DOWN = 3
    @Inject
    lateinit var requestManager: IRequestManager
    @Inject
    lateinit var context: Context
    private var params: Map<String, Any>? =null
    private var codeParams: Map<String, Any>? = null

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Drops the two request ids that a saved state would otherwise restart, while the
        // countdown id is left alone.
        stop()
        // Only the first response is delivered, and any error shows one fixed message on the view.
        restartableFirst(SEND_PASSWORD_CODE, Factory<Observable<Response>> {
            requestManager.post(context, CommonRequest::class.java, "user/sendLoginCode", codeParams) as Observable<Response>
        }, { activity, s -> activity.sendCodeSuccess() }, { activity, throwable -> activity.sendCodeFail("网络异常") })
        restartableFirst(UPD_USER_PWD, Factory<Observable<Response>> {
            (requestManager.post(context, CommonRequest::class.java, "/user/updUserPwd", params)!! as Observable<Response>)
                    .doOnSubscribe {
                        // The progress dialog is shown on subscribe and hidden in doFinally, so it
                        // closes on success, error or disposal.
                        view?.showProgressDialog(true, "正在登录请稍候...", false, false)
                    }
                    .subscribeOn(AndroidSchedulers.mainThread()).doFinally {
                        view?.showProgressDialog(false, "正在登录请稍候...", false, false)
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
        }, { activity, s ->
            activity.finish()

        }, { activity, throwable ->
            ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER)
        })

        // Emits 0 to 59, one per second starting at once, so after three seconds the view gets 3.
        // doFinally then reports 60 and stops the id, so countDown can start it again.
        restartableLatestCache(COUNT_DOWN, Factory<Observable<Long>> {
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(60)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        view?.countDown(60)
                        stop(COUNT_DOWN)
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
        }, { activity, num ->
            activity.countDown(num!!)

        }, { activity, throwable ->

        })
    }

    private fun stop() {
        stop(SEND_PASSWORD_CODE)
        stop(UPD_USER_PWD)
    }


    fun getPasswordCode(map: ArrayMap<String, Any>){
        codeParams = map
        start(SEND_PASSWORD_CODE)
    }

    fun updUserPwd(map: ArrayMap<String, Any>) {
        params = map
        start(UPD_USER_PWD)
    }

    fun countDown() {
        start(COUNT_DOWN)
    }
}
