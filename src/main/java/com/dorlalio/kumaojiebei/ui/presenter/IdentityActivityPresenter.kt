/*
 * Submits identity information for IdentityActivity through one Nucleus restartable request.
 * identityInfoAuth stores the parameter map and starts the request, and the factory posts that
 * map. A progress dialog is shown while the request runs and hidden when it ends. A result goes to
 * onSubmitSuccess and an error shows a toast.
 */
package com.dorlalio.kumaojiebei.ui.presenter

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast

import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.common.utils.network.function.ContentPredicate
import com.dorlalio.kumaojiebei.api.request.AuthRequest
import com.dorlalio.kumaojiebei.entity.AuthResult
import com.dorlalio.kumaojiebei.entity.response.AuthResultResponse
import com.dorlalio.kumaojiebei.ui.activity.IdentityActivity

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer

import javax.inject.Inject

import nucleus5.presenter.Factory

class IdentityActivityPresenter : BasePresenter<IdentityActivity>() {
    private val IDENTITY_INFO_AUTH : Int = 1

    @Inject
    lateinit var requestManager : IRequestManager
    @Inject
    lateinit var context : Context

    /**
     * Read by the factory only at subscription time, so it must be set before start; it stays null
     * until identityInfoAuth runs.
     */
    private var params : Map<String, Any>? = null

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        // Drops any id restored from savedState, so a submission is never resent on recreation
        // without a new identityInfoAuth call.
        stop()
        restartableFirst(IDENTITY_INFO_AUTH, Factory<Observable<AuthResult?>> {
            requestManager.post(context, AuthRequest::class.java, "auth/identityInfoAuth", this.params)!!
                    .map { response -> (response as AuthResultResponse).data }
                    .filter(ContentPredicate(null))
                    .doOnSubscribe {
                        // view may be null when no view is attached, and then the dialog call is
                        // skipped.
                        view?.showProgressDialog(true, "正在提交，请稍候。。。",false,false)
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .doFinally {
                        // doFinally runs after success, error or disposal, so the dialog is closed
                        // in each of these cases.
                        view?.showProgressDialog(false, "正在提交，请稍候。。。",false,false)
                    }
                    .subscribeOn(AndroidSchedulers.mainThread())
        }, BiConsumer {activity, data ->
            activity.onSubmitSuccess(data!!)
        }, BiConsumer { _, _ ->
            ToastUtil.textToast(context, "提交失败", Toast.LENGTH_SHORT, Gravity.CENTER)
        })
    }

    private fun stop() {
        this.stop(IDENTITY_INFO_AUTH)
    }

    /**
     * Sets params before start because the factory reads the field when it subscribes; a second
     * call replaces any submission still running.
     */
    fun identityInfoAuth(_params : Map<String, Any>) {
        this.params = _params
        this.start(IDENTITY_INFO_AUTH)
    }
}
