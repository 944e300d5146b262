/*
 * Drives the login screen through three restartable Nucleus tasks: sending a login code, logging
 * in, and a 60-second resend countdown. The public methods store the request parameters in fields
 * and then start a task by its id, and each task's factory reads those fields when it subscribes.
 * Results are delivered to the attached LoginActivity, which updates its UI or closes. A
 * successful login saves the session fields to SPUtils and announces the login on EventBus.
 */
package com.dorlalio.kumaojiebei.ui.presenter

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast

import com.umeng.analytics.MobclickAgent
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.entity.eventbus.LoginEvent
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.api.request.CommonRequest
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.entity.response.UserResponse
import com.dorlalio.kumaojiebei.ui.activity.LoginActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import nucleus5.presenter.Factory

import org.greenrobot.eventbus.EventBus

class LoginActivityPresenter : BasePresenter<LoginActivity>() {

    /**
     * Read by the send-code factory, so getLoginCode must set it before starting that task.
     */
    private var codeParams: Map<String, Any?>? = null
    @Inject
    lateinit var context: Context
    private var params: Map<String, Any?>? = null
    @Inject
    lateinit var requestManager: IRequestManager
    /**
     * The three ids pick each task in every start and stop call.
     */
    private val SEND_LOGIN_CODE = 1
    private val LOGIN = 2
    private val COUNT_DOWN = 3

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Removes any send-code or login request restored from savedState before registration, so
        // neither is re-run after recreation; the countdown id is not cleared.
        stop()
        restartableFirst(
                SEND_LOGIN_CODE, Factory<Observable<Response>> {
            requestManager.post(context, CommonRequest::class.java, "user/sendLoginCode", codeParams) as Observable<Response>
        }, BiConsumer { activity, _ ->
            activity.sendCodeSuccess()
        }, BiConsumer { activity, _ ->
            activity.sendCodeFail("网络异常")
        })
        restartableFirst(LOGIN, Factory<Observable<Response>> {
            (requestManager.post(context, CommonRequest::class.java, "/user/loginNew", params)!! as Observable<Response>)
                    .doOnSubscribe { disposable: Disposable ->
                        if (view != null) {
                            // The dialog is shown on subscribe and hidden in doFinally, which also
                            // runs on error or disposal.
                            view!!.showProgressDialog(true, "正在登录请稍候...", false, false)
                        }
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        if (view != null) {
                            view!!.showProgressDialog(false, "正在登录请稍候...", false, false)
                        }
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
        }, BiConsumer { activity: LoginActivity, response: Response? ->
            response as UserResponse
            // Null fields are saved as an empty string or 0; if data is null nothing is saved, yet
            // the event is still posted and the screen still closes.
            response.data?.let {
                SPUtils.saveString(context, SPConstants.SESSIONID, it.sessionId ?: "")
                SPUtils.saveLong(context, SPConstants.USERID, it.userId ?: 0)
                SPUtils.saveString(context, SPConstants.PHONE, it.userPhone ?: "")
            }
            EventBus.getDefault().post(LoginEvent())
            MobclickAgent.onEvent(context, "login")
            activity.apply {
                finish()
            }
        }, BiConsumer { _, _ ->
            ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER)
        })
        restartableLatestCache(
                COUNT_DOWN, Factory<Observable<Long>> {
            // Emits 0 at once, then 1 to 59 a second apart, and each value is passed to countDown.
            Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(60)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        if (view != null) {
                            // After the last tick the view gets 60, and stopping the id keeps a
                            // finished countdown from restarting on recreation.
                            view!!.countDown(60)
                        }
                        stop(COUNT_DOWN)
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
        }, BiConsumer { activity: LoginActivity, aLong: Long? ->
            activity.apply {
                countDown(aLong!!)
            }
        }, BiConsumer { _, _ ->

        })
    }

    private fun stop() {
        stop(SEND_LOGIN_CODE)
        stop(LOGIN)

    }

    fun getLoginCode(codeParams: Map<String, Any?>) {
        this.codeParams = codeParams
        start(SEND_LOGIN_CODE)
    }

    /**
     * Parameters must be stored before start, because the login factory reads the field.
     */
    fun login(params: Map<String, Any?>) {
        this.params = params
        start(LOGIN)
    }

    fun countDown() {
        start(COUNT_DOWN)
    }
}
