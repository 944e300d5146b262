/*
 * Fetches the app configuration and the banner list for EvaluatingFragment through two Nucleus
 * restartable requests registered in onCreate. The fragment starts each one by calling
 * appConfigData or bannerGet. Each response is unwrapped to its data field, filtered through
 * ContentPredicate and handed to the view. The config is also cached as JSON in shared
 * preferences.
 */
package com.dorlalio.kumaojiebei.ui.presenter

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast

import com.google.gson.Gson
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.SPUtils
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.common.utils.network.function.ContentPredicate
import com.dorlalio.kumaojiebei.api.request.CommonRequest
import com.dorlalio.kumaojiebei.constants.SPConstants
import com.dorlalio.kumaojiebei.entity.AppConfigData
import com.dorlalio.kumaojiebei.entity.Banner
import com.dorlalio.kumaojiebei.entity.response.AppConfigDataResponse
import com.dorlalio.kumaojiebei.entity.response.BannerResponse
import com.dorlalio.kumaojiebei.ui.fragment.EvaluatingFragment

import io.reactivex.Observable
import io.reactivex.functions.BiConsumer

import javax.inject.Inject

import nucleus5.presenter.Factory

class EvaluatingFragmentPresenter : BasePresenter<EvaluatingFragment>() {
    /**
     * Ids that tie restartableFirst, start and stop to the same request, so they must differ
     * within this presenter.
     */
    private val APPCONFIGDATA : Int = 1
    private val BANNER_GET : Int = 2

    @Inject
    lateinit var requestManager : IRequestManager
    @Inject
    lateinit var context : Context

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // Clears any ids that super.onCreate restored from savedState, so neither request restarts
        // by itself when the presenter is recreated; each runs only when the view calls the
        // matching public method.
        stop()

        restartableFirst(APPCONFIGDATA, Factory<Observable<AppConfigData?>> {
            // The cast expects an AppConfigDataResponse for this path; any other type throws
            // inside the stream and reaches the error consumer, which shows the toast.
            requestManager.post(context, CommonRequest::class.java, "appConfigData", null)!!
                    .map { response -> (response as AppConfigDataResponse).data }
                    .filter(ContentPredicate(null))
        }, BiConsumer { view, data ->
            try {
                // Stored under SPConstants.APPCONFIGDATA as Gson JSON of the AppConfigData type.
                SPUtils.saveString(context, SPConstants.APPCONFIGDATA, Gson().toJson(data, AppConfigData::class.java))
            }catch (e : Exception){
                // caching the config is optional; the view is updated regardless
            }
            // Reached even when saving threw, because the catch only swallows the exception.
            view.updateAppConfigData(data)
        }, BiConsumer { _, _ ->
            ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER)
        })

        // Uses GET, unlike the config POST; its error consumer is empty, so a failed load leaves
        // the view unchanged with no message.
        restartableFirst(BANNER_GET, Factory<Observable<List<Banner>?>> {
            requestManager.get(context, CommonRequest::class.java, "banner/get",null)!!
                    .map { response -> (response as BannerResponse).data }
                    .filter(ContentPredicate(null))
        }, BiConsumer { view, data ->
            view.onGetBannner(data!!)
        }, BiConsumer { _, _ ->

        })
    }

    private fun stop() {
        this.stop(APPCONFIGDATA)
        this.stop(BANNER_GET)
    }


    /**
     * start first disposes any running subscription for this id and then subscribes anew, so
     * repeated calls do not stack requests.
     */
    fun appConfigData() {
        this.start(APPCONFIGDATA)
    }

    fun bannerGet() {
        this.start(BANNER_GET)
    }
}
