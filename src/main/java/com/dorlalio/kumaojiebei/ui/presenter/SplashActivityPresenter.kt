/*
 * Drives the splash screen with two independent restartable jobs. USER_CONFIG posts the Android
 * platform to user/config and keeps only the response's data item. It hands that item to the view
 * and stores parts of it in SharedPreferences through SPUtils. GO_TO_MAIN waits three seconds,
 * then opens MainActivity and finishes the splash activity. That happens whether or not the config
 * has arrived, since neither job waits on the other.
 */
package com.dorlalio.kumaojiebei.ui.presenter

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.util.ArrayMap
import android.text.TextUtils
import com.google.gson.Gson
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.common.utils.network.function.ContentPredicate
import com.dorlalio.kumaojiebei.api.request.CommonRequest
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.entity.UserConfig
import com.dorlalio.kumaojiebei.entity.response.UserConfigResponse
import com.dorlalio.kumaojiebei.ui.activity.MainActivity
import com.dorlalio.kumaojiebei.ui.activity.SplashActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class SplashActivityPresenter : BasePresenter<SplashActivity>() {
    @Inject
    lateinit var context: Context

    @Inject
    lateinit var requestManager: IRequestManager

    private val USER_CONFIG = 1
    private val GO_TO_MAIN = 2

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        stop()
        restartableFirst(USER_CONFIG, {
            val map = ArrayMap<String, Any>()
            map.put("platform","ANDROID")
            requestManager.post(context, CommonRequest::class.java,"user/config",map)!!
                    .map { (it as UserConfigResponse).data }
                    .filter(ContentPredicate(null))
        }, { view, userConfig ->
            view.onGetUserConfig(userConfig!!)

            //保存验证码ID
            if (userConfig.checkCaptchaParam != null) {
                // A captcha id is saved only when the config carries a captcha param and the id is
                // non-empty; otherwise any earlier saved value is left as is.
                val captchaId = userConfig.checkCaptchaParam!!.captchaId
                if(!TextUtils.isEmpty(captchaId)) SPUtils.saveString(context, SPConstants.CAPTCHAID, captchaId!!)
            }
            // A missing agreement URL is stored as an empty string, so the key is written on every
            // successful config load.
            var url = userConfig.registerAgreementUrl
            if (url == null) {
                url = ""
            }
            SPUtils.saveString(context, SPConstants.REGISTER_AGREEMENT_URL, url)
            // The whole config is also stored as JSON, serialized as UserConfig.
            SPUtils.saveString(context, SPConstants.USERCONFIG, Gson().toJson(userConfig, UserConfig::class.java))
        }, { view, throwable ->
        })

        restartableFirst(GO_TO_MAIN,{
            // Emits once after three seconds. For example, calling gotoMain at launch opens
            // MainActivity about three seconds later.
            Observable.timer(3, TimeUnit.SECONDS)
                    .subscribeOn(AndroidSchedulers.mainThread())
        },{ view,it ->
            view.startActivity(Intent(view, MainActivity::class.java))
            view.finish()
        },{ view, throwable ->

        })
    }

    /**
     * Stops only USER_CONFIG; GO_TO_MAIN is not included.
     */
    fun stop(){
        stop(USER_CONFIG)
    }

    fun userConfig(){
        start(USER_CONFIG)
    }

    fun gotoMain(){
        start(GO_TO_MAIN)
    }
}
