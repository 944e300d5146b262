/*
 * Runs the registration screen's network calls and its resend countdown. onCreate declares three
 * restartable tasks, keyed by the integer ids, each pairing an Observable factory with success and
 * error callbacks delivered to the attached RegisterActivity. getLoginCode and register first
 * store their map in a field and then start the matching task, so the factory reads the parameters
 * only when it runs. A successful registration saves the session fields, posts a LoginEvent and
 * finishes the activity.
 */
package com.dorlalio.kumaojiebei.ui.presenter

import android.content.Context
import android.os.Bundle
import android.support.v4.util.ArrayMap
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
import com.dorlalio.kumaojiebei.ui.activity.RegisterActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class RegisterPresenter : BasePresenter<RegisterActivity>() {


    @Inject
    lateinit var context: Context

    @Inject
    lateinit var requestManager: IRequestManager

    private val SEND_LOGIN_CODE = 1
    private val REGISTER = 2
    internal val COUNT_DOWN = 3

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Stops the send-code and register tasks before they are declared; the countdown task is
        // not stopped here.
        stop()

        // The factory reads codeParams when it runs, so getLoginCode sets it before calling start;
        // every failure shows the same network message and drops the throwable.
        restartableFirst(SEND_LOGIN_CODE, { requestManager.post(context, CommonRequest::class.java, "user/sendLoginCode", codeParams) as Observable<Response> }
                , BiConsumer<RegisterActivity, Response>
        { activity, _ ->
            activity.sendCodeSuccess()
        }

                , BiConsumer<RegisterActivity, Throwable>
        { activity, _ ->
            activity.sendCodeFail("网络异常")
        }

        )


        // The progress dialog opens on subscribe and closes in doFinally, so it is hidden after
        // success, error or disposal alike.
        restartableFirst(REGISTER, { (requestManager.post(context, CommonRequest::class.java, "/user/register", params)!! as Observable<UserResponse>)
                .doOnSubscribe {
                    view?.showProgressDialog(true, "正在登录请稍候...", false, false)
                }.subscribeOn(AndroidSchedulers.mainThread()).doFinally { view?.showProgressDialog(false, "正在登录请稍候...", false, false) }.subscribeOn(AndroidSchedulers.mainThread()) }
                , BiConsumer<RegisterActivity, UserResponse>
        { activity, loginResponse ->

            val data = loginResponse.data
            // When data is null nothing is saved, yet the LoginEvent is still posted and the
            // activity still finishes; null fields inside data are saved as an empty string or 0.
            if (data != null) {
                SPUtils.saveString(context, SPConstants.SESSIONID, data.sessionId ?: "")
                SPUtils.saveLong(context, SPConstants.USERID, data.userId?:0L)
                SPUtils.saveString(context, SPConstants.PHONE, data.userPhone ?: "")
            }
            EventBus.getDefault().post(LoginEvent())
            MobclickAgent.onEvent(context, "register")
            activity.finish()
        }

                , BiConsumer<RegisterActivity, Throwable>
        { _, _ ->
            ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER)
        }
        )

        restartableLatestCache(COUNT_DOWN, {
            // interval with zero initial delay and take(60) emits 0 through 59, one per second,
            // then completes; the view receives elapsed counts, and the completion call below
            // passes 60.
            Observable.interval(0, 1, TimeUnit.SECONDS).take(60)
                    .observeOn(AndroidSchedulers.mainThread()).doFinally {
                view?.countDown(60)
                // 倒计时结束后停止该任务
                stop(COUNT_DOWN)
            }.subscribeOn(AndroidSchedulers.mainThread())
        }
                , BiConsumer<RegisterActivity, Long>
        { activity, count ->
            activity.countDown(count)
        }
                , BiConsumer<RegisterActivity, Throwable>
        { _, _ ->
        }
        )
    }

    private fun stop() {
        stop(SEND_LOGIN_CODE)
        stop(REGISTER)
    }

    /**
     * Holds the last map given to getLoginCode; the send-code task reads it when started.
     */
    private var codeParams: Map<String, Any>? = null
    fun getLoginCode(map: ArrayMap<String, Any>) {
        codeParams = map
        start(SEND_LOGIN_CODE)
    }

    fun countDown() {
        start(COUNT_DOWN)
    }

    /**
     * Holds the last map given to register; the register task reads it when started.
     */
    internal var params: Map<String, Any>? = null
    fun register(map: ArrayMap<String, Any>) {
        params = map
        start(REGISTER)
    }


}
