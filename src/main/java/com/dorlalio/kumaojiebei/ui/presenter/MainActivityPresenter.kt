/*
 * Runs four network requests for the main screen: binding a client id, loading user config,
 * logging out and loading contact info. Each request is registered in create with restartableFirst
 * as a numbered slot that pairs an Observable factory with success and error callbacks, both of
 * which receive the activity. Public methods start a slot by its id, so create must have run
 * first. Results are saved through SPUtils. The logout and contact-info requests show a progress
 * dialog on the view while they run.
 */
package com.dorlalio.kumaojiebei.ui.presenter

import android.content.Context
import android.os.Bundle
import android.support.v4.util.ArrayMap
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.widget.Toast
import com.google.gson.Gson
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.HeaderUtil
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.common.utils.network.Response
import com.dorlalio.common.utils.network.function.ContentPredicate
import com.dorlalio.kumaojiebei.api.request.CommonRequest
import com.dorlalio.kumaojiebei.api.request.UserRequest
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.entity.UserConfig
import com.dorlalio.kumaojiebei.entity.eventbus.InjectEvent
import com.dorlalio.kumaojiebei.entity.response.ContactInfoResponse
import com.dorlalio.kumaojiebei.entity.response.StringResponse
import com.dorlalio.kumaojiebei.entity.response.UserConfigResponse
import com.dorlalio.kumaojiebei.ui.activity.MainActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject

class MainActivityPresenter : BasePresenter<MainActivity>() {

    @Inject
    lateinit var requestManager: IRequestManager

    @Inject
    lateinit var context: Context

    /**
     * These ids key every restartableFirst, start and stop call, so they must stay distinct from
     * one another.
     */
    private val BIND_CLIENT : Int = 1
    private val USER_CONFIG : Int = 2
    private val LOGOUT : Int = 3
    private val USER_CONTACT_INFO : Int = 4

    override fun create(savedState: Bundle?){
        super.create(savedState)
        // Calls stop on all four ids before registering them again in this same create call.
        stop()
        restartableFirst(BIND_CLIENT,{
            (requestManager.post(context, CommonRequest::class.java,"client/bindClient", null) as Observable<StringResponse>)
                    .map { it.data }
                    .filter(ContentPredicate(context))
        }, {
            // The filter drops a null client id, so data reaching here is non-null;
            // the sticky event lets subscribers registered later still receive the injection
            // signal.
            activity,data ->
            SPUtils.saveString(context, SPConstants.CLIENTID,data!!)
            EventBus.getDefault().postSticky(InjectEvent())
        }, { activity,throwable ->
            ToastUtil.textToast(context,"网络异常",Toast.LENGTH_SHORT, Gravity.CENTER)
            // A failed bind shows a toast and then closes the activity, so the screen never stays
            // open without a saved client id.
            activity.finish()
        })

        restartableFirst(USER_CONFIG,{
            val map = ArrayMap<String, String>().apply {
                // The config request always sends platform=ANDROID as its only parameter.
                put("platform", "ANDROID")
            }
            (requestManager.post(context, CommonRequest::class.java,"user/config",map) as Observable<UserConfigResponse>)
                    .map { it.data }
                    .filter(ContentPredicate(null))

        }, { activity,data ->
            val checkCaptchaParam = data!!.checkCaptchaParam
            // The captcha id is only written when the param object exists and the id is non-empty,
            // so otherwise the value already saved is left as it was.
            if (checkCaptchaParam != null){
                val captchaId = checkCaptchaParam.captchaId
                if (!TextUtils.isEmpty(captchaId)){
                    SPUtils.saveString(context, SPConstants.CAPTCHAID,captchaId!!)
                }
            }
            // A null agreement URL is saved as an empty string rather than skipped.
            SPUtils.saveString(context, SPConstants.REGISTER_AGREEMENT_URL,data.registerAgreementUrl?:"")

            // Saves the whole config object as one JSON string, so readers must parse it back as
            // UserConfig.
            SPUtils.saveString(context, SPConstants.USERCONFIG,Gson().toJson(data, UserConfig::class.java))
        }, { activity,throwable ->
        })

        restartableFirst(LOGOUT,{
            (requestManager.post(context, CommonRequest::class.java,"user/loginOut", null) as Observable<Response>)
                    .doOnSubscribe {
                        // The view can be null when the subscription starts, so the dialog is only
                        // shown if a view is attached.
                        if (view != null) {
                            view!!.showProgressDialog(true, "正在退出登录，请稍后。。。", false, false)
                        }
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        if (view != null) {
                            view!!.showProgressDialog(false, "正在退出登录，请稍后。。。", false, false)
                        }
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())

        }, { activity, data ->
            HeaderUtil.onLogout()
            // After HeaderUtil.onLogout, the saved phone, session id and user info are overwritten
            // with empty strings and the user id with 0L. Only then is the activity told to
            // refresh its login state.
            SPUtils.saveString(context,SPConstants.PHONE, "")
            SPUtils.saveString(context,SPConstants.SESSIONID, "")
            SPUtils.saveLong(context,SPConstants.USERID,0L)
            SPUtils.saveString(context,SPConstants.USER_INFO, "")
            activity.updateLoginState()
        }, { activity, throwable ->
            Log.d("lxt",throwable.message ?: "")
        })

        // Null contact data is filtered out before it reaches the success callback, which lets
        // that callback use !! on it.
        restartableFirst(USER_CONTACT_INFO,{
            (requestManager.post(context,UserRequest::class.java,"user/contactInfo", null) as Observable<ContactInfoResponse>)
                    .map { it.data }
                    .filter(ContentPredicate(null))
                    .doOnSubscribe {
                        // Uses the same null check as logout, and doFinally hides the dialog on
                        // success, error or disposal alike.
                        if (view != null) {
                            view!!.showProgressDialog(true, "正在获取通讯录信息，请稍候...", false, false)
                        }
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        if (view != null) {
                            view!!.showProgressDialog(false, "正在获取通讯录信息，请稍候...", false, false)
                        }
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
        }, {activity,contactInfo ->
            activity.onGetContactInfo(contactInfo!!,true)
        }, {activity,throwable ->
            ToastUtil.textToast(context,"网络异常",Toast.LENGTH_SHORT, Gravity.CENTER)
        })
    }

    /**
     * This private no-argument overload calls the inherited stop(id) once for each of the four
     * ids.
     */
    private fun stop(){
        stop(BIND_CLIENT)
        stop(USER_CONFIG)
        stop(LOGOUT)
        stop(USER_CONTACT_INFO)
    }

    /**
     * Each public method only starts its slot, and the result arrives later through the callbacks
     * registered in create.
     */
    fun bindClient(){
        start(BIND_CLIENT)
    }

    fun userConfig(){
        start(USER_CONFIG)
    }

    fun logout(){
        start(LOGOUT)
    }

    fun userContactInfo(){
        start(USER_CONTACT_INFO)
    }
}
