/*
 * Loads loan info and the list of authentication items for the evaluated-fragment screen through a
 * presenter. onCreate registers one request factory per id and says what to do with its result,
 * and loanInfo and authItemList fire those requests by id. Each request posts to an endpoint,
 * unwraps the response's data and filters it through ContentPredicate. It shows a blocking
 * progress dialog while it runs. The first result goes to the fragment's matching callback, and an
 * error shows a centered network toast instead.
 */
package com.dorlalio.kumaojiebei.ui.presenter

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast
import com.dorlalio.common.base.BaseActivity
import com.dorlalio.common.base.BasePresenter
import com.dorlalio.common.utils.ToastUtil
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.common.utils.network.function.ContentPredicate
import com.dorlalio.kumaojiebei.api.request.AuthRequest
import com.dorlalio.kumaojiebei.api.request.LoanRequest
import com.dorlalio.kumaojiebei.entity.AuthItem
import com.dorlalio.kumaojiebei.entity.LoanInfo
import com.dorlalio.kumaojiebei.entity.response.AuthItemResponse
import com.dorlalio.kumaojiebei.entity.response.LoanInfoResponse
import com.dorlalio.kumaojiebei.ui.fragment.EvaluatedFragment
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class EvaluatedFragmentPresenter : BasePresenter<EvaluatedFragment>() {

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var requestManager: IRequestManager

    /**
     * The ids only need to differ from each other, since each one ties a factory registered in
     * onCreate to the start call in loanInfo or authItemList.
     */
    private val LOAN_INFO = 2
    private val AUTH_ITEM_LIST = 1


    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        restartableFirst<LoanInfo>(
                LOAN_INFO,
                {
                    // The response is cast to LoanInfoResponse before its data is read, and only
                    // data that passes ContentPredicate reaches onGetLoanInfo.
                    requestManager.post(context, LoanRequest::class.java, "loan/info", null)!!
                            .map{ response -> (response as LoanInfoResponse).data
                            }.filter(ContentPredicate(null))
                            .doOnSubscribe{
                                // The subscribeOn(mainThread) below makes this callback run on the
                                // main thread, so the dialog is touched from the UI thread; a null
                                // view skips the dialog.
                                view?.run {
                                    (activity as BaseActivity<*>).showProgressDialog(true, "数据加载中，请稍候...", false, false)
                                }
                            }.subscribeOn(AndroidSchedulers.mainThread())
                            .doFinally{
                                // doFinally runs on completion, error or disposal, so the dialog
                                // shown on subscribe is always dismissed.
                                view?.run {
                                    (activity as BaseActivity<*>).showProgressDialog(false, "数据加载中，请稍候...", false, false)
                                }
                            }.subscribeOn(AndroidSchedulers.mainThread())
                },
                { view, loanInfo -> view.onGetLoanInfo(loanInfo!!)},
                { _, _ ->
                    // short toast, centered
                    ToastUtil.textToast(context,"网络异常", Toast.LENGTH_SHORT, Gravity.CENTER)
                }
        )



        // Same shape as the loan request, with a different endpoint, response type, dialog text
        // and toast.
        restartableFirst<List<AuthItem>>(
                AUTH_ITEM_LIST,
                {
                    (requestManager.post(context, AuthRequest::class.java, "auth/authItemList", null)!! as Observable<AuthItemResponse>)
                            .map{ t ->
                        t.data}
                            .filter(ContentPredicate(null))
                            .doOnSubscribe{
                        this.view?.run {
                            (activity as BaseActivity<*>).showProgressDialog(true, "正在获取认证信息，请稍候...", false, false)
                        }
                    }.subscribeOn(AndroidSchedulers.mainThread())
                            .doFinally{
                        this.view?.run {
                            (activity as BaseActivity<*>).showProgressDialog(false, "正在获取认证信息，请稍候...", false, false)

                        }
                    }.subscribeOn(AndroidSchedulers.mainThread())
                },
                { view, authItems ->
                    view.onGetAuthItems(authItems!!)},
                { _, _ ->
                    ToastUtil.textToast(context,"网络异常,请稍后再试", Toast.LENGTH_SHORT, Gravity.CENTER) }
        )


    }

    /**
     * Fires the request registered under LOAN_INFO.
     */
    fun loanInfo() {
        start(LOAN_INFO)
    }

    /**
     * Fires the request registered under AUTH_ITEM_LIST.
     */
    fun authItemList() {
        start(AUTH_ITEM_LIST)
    }
}
