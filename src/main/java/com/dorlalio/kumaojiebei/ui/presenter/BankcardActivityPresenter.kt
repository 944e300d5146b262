/*
 * Presenter for BankcardActivity that runs the screen's card-binding, card-change, bank-name,
 * user-info and loan requests, plus a 60-tick timer. onCreate registers each job under its own
 * integer id with restartableFirst or restartableLatestCache. Each registration gives a factory
 * that builds the Observable, a callback for a result and a callback for an error. Public methods
 * store their arguments in a field and then call start with the matching id. The factory reads
 * that field rather than taking an argument, so the field must be set before start. Results go to
 * BankcardActivity methods, and most failures show a toast.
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
import com.dorlalio.common.utils.network.Response
import com.dorlalio.common.utils.network.function.ContentPredicate
import com.dorlalio.kumaojiebei.api.request.AuthRequest
import com.dorlalio.kumaojiebei.api.request.LoanRequest
import com.dorlalio.kumaojiebei.api.request.UserRequest
import com.dorlalio.kumaojiebei.entity.BankCheckResult
import com.dorlalio.kumaojiebei.entity.LoanInfo
import com.dorlalio.kumaojiebei.entity.User
import com.dorlalio.kumaojiebei.entity.response.BankCheckResultResponse
import com.dorlalio.kumaojiebei.entity.response.BankNameResponse
import com.dorlalio.kumaojiebei.entity.response.LoanInfoResponse
import com.dorlalio.kumaojiebei.entity.response.UserResponse
import com.dorlalio.kumaojiebei.ui.activity.BankcardActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class BankcardActivityPresenter : BasePresenter<BankcardActivity>() {

    /**
     * Ids that key each registered job. Every id passed to restartableFirst, start and stop must
     * be distinct, including CHANGE_BANK_CARD (9) and COUNT_DOWN (10) declared below.
     */
    private val BINDCARD = 1
    private val USER_INFO = 2
    private val CHANGE_CARD = 3
    private val GETBANKNAME = 4
    private val LOAN_APPLY = 5
    private val LOAN_INFO = 6
    private val BEGIN_BIND_CARD=7
    private val USER_BANK_CARD_BIND=8

    /**
     * Id of the tick timer. It is internal, unlike the request ids, and stop() leaves it out.
     */
    internal val COUNT_DOWN = 10

    @Inject
    lateinit var requestManager: IRequestManager
    @Inject
    lateinit var context: Context

    /**
     * Request bodies read by the factories in onCreate: params serves BINDCARD, paramsChange
     * serves CHANGE_CARD, paramsBind serves BEGIN_BIND_CARD and paramsUserBind serves
     * USER_BANK_CARD_BIND. Each stays null until its public method runs.
     */
    internal var params: Map<String, Any>?=null
    internal var paramsChange: Map<String, Any>?=null
    internal var paramsBind: Map<String, Any>?=null
    internal var paramsUserBind: Map<String, Any>?=null
    /**
     * Body for GETBANKNAME, set by authGetBankName.
     */
    private var paramsCardNo: Map<String, Any>?=null
    /**
     * Body for LOAN_APPLY, set by lonaApply.
     */
    private var applyParams:Map<String, Any>?=null
    private val CHANGE_BANK_CARD = 9
    /**
     * Body for CHANGE_BANK_CARD. changeBankCard stores a Map<String, String> here, which Kotlin's
     * covariant Map value type allows.
     */
    internal var paramsChangeBankCard: Map<String, Any>?=null
    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)
        // Stops every request id except COUNT_DOWN before they are registered below.
        stop()
        restartableFirst(BINDCARD,
                {
                    // Casts the reply to BankCheckResultResponse and passes its data on without a
                    // fallback, unlike the other card calls. The success callback then applies !!
                    // to it.
                    requestManager.post(context, AuthRequest::class.java, "auth/card/bindCardInAuth", params)!!
                            .map { response -> (response as BankCheckResultResponse).data }
                            .filter(ContentPredicate(null))
                            .doOnSubscribe { view?.showProgressDialog(true, "数据加载中，请稍候。。。", false, false) }
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .doFinally {
                                // doFinally hides the dialog on completion, error or disposal, so
                                // the dialog also closes when the request fails. The subscribeOn
                                // placed after doOnSubscribe makes the show call run on the main
                                // thread.
                                view?.showProgressDialog(false, "数据加载中，请稍候。。。", false, false) }
                            .subscribeOn(AndroidSchedulers.mainThread())
                },
                { view, bankCheckResult -> view.onGetBankResult(bankCheckResult!!) },
                { _, throwable -> ToastUtil.textToast(context,"数据加载失败",Toast.LENGTH_SHORT, Gravity.CENTER) })

        // Starts binding. The success callback hands the view both the result and paramsBind, as
        // that field stands when the result arrives.
        restartableFirst(BEGIN_BIND_CARD,
                {
                    // Replaces a null data field with BankCheckResult("", false), so the map step
                    // always emits an object.
                    requestManager.post(context, AuthRequest::class.java, "/auth/card/beginBindCard", paramsBind)!!
                            .map { response -> (response as BankCheckResultResponse).data?: BankCheckResult("",false) }
                            .filter(ContentPredicate(null))
                            .doOnSubscribe { view?.showProgressDialog(true, "数据加载中，请稍候。。。", false, false) }
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .doFinally {
                                view?.showProgressDialog(false, "数据加载中，请稍候。。。", false, false) }
                            .subscribeOn(AndroidSchedulers.mainThread())
                },
                { view: BankcardActivity, bankCheckResult: BankCheckResult? ->
                    view.onGetBankResultNew(bankCheckResult!!,paramsBind)
                },
                { _, throwable ->
                    ToastUtil.textToast(context,"数据加载失败",Toast.LENGTH_SHORT, Gravity.CENTER)
                })

        // Same chain as BEGIN_BIND_CARD, using paramsUserBind, but the view only gets the result,
        // through userBankCardBind.
        restartableFirst(USER_BANK_CARD_BIND,
                {
                    requestManager.post(context, AuthRequest::class.java, "/auth/card/userBankCardBind", paramsUserBind)!!
                            .map { response -> (response as BankCheckResultResponse).data?: BankCheckResult("",false) }
                            .filter(ContentPredicate(null))
                            .doOnSubscribe { view?.showProgressDialog(true, "数据加载中，请稍候。。。", false, false) }
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .doFinally {
                                view?.showProgressDialog(false, "数据加载中，请稍候。。。", false, false) }
                            .subscribeOn(AndroidSchedulers.mainThread())
                },
                { view: BankcardActivity, bankCheckResult: BankCheckResult? ->
                    view.userBankCardBind(bankCheckResult!!)
                },
                { _, throwable ->
                    ToastUtil.textToast(context,"数据加载失败",Toast.LENGTH_SHORT, Gravity.CENTER)
                })


        // Fetches the current user with no body and no progress dialog. Errors are ignored without
        // a toast.
        restartableFirst(USER_INFO,
                {
                    requestManager.post(context, UserRequest::class.java, "user/userInfo", null)!!
                            .map { response -> (response as UserResponse).data }
                            .filter(ContentPredicate(null))
                },
                { view: BankcardActivity, user: User? ->
                    view.onGetUser(user!!)
                },
                { bankcardActivity, throwable -> }
        )

        // Sends paramsChange with the null-data fallback. It reports through onGetBankResult, the
        // same view method BINDCARD uses.
        restartableFirst(CHANGE_CARD,
                {
                    requestManager.post(context, AuthRequest::class.java, "auth/card/change", paramsChange)!!
                            .map { response -> (response as BankCheckResultResponse).data ?: BankCheckResult("",false) }
                            .filter(ContentPredicate(null))
                            .doOnSubscribe { view?.showProgressDialog(true, "数据加载中，请稍候。。。", false, false) }
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .doFinally {
                                view?.showProgressDialog(false, "数据加载中，请稍候。。。", false, false) }
                            .subscribeOn(AndroidSchedulers.mainThread())
                },
                { view: BankcardActivity, bankCheckResult: BankCheckResult? ->
                    view.onGetBankResult(bankCheckResult!!)
                },
                { _, throwable ->
                    ToastUtil.textToast(context,"数据加载失败",Toast.LENGTH_SHORT, Gravity.CENTER)
                })

        // Like BEGIN_BIND_CARD, it also passes the request map, here paramsChangeBankCard, back to
        // onGetBankResultNew.
        restartableFirst(CHANGE_BANK_CARD,
                {
                    requestManager.post(context, AuthRequest::class.java, "/auth/card/changeBankCard", paramsChangeBankCard)!!
                            .map { response -> (response as BankCheckResultResponse).data ?: BankCheckResult("",false) }
                            .filter(ContentPredicate(null))
                            .doOnSubscribe { view?.showProgressDialog(true, "数据加载中，请稍候。。。", false, false) }
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .doFinally {
                                view?.showProgressDialog(false, "数据加载中，请稍候。。。", false, false) }
                            .subscribeOn(AndroidSchedulers.mainThread())
                },
                { view: BankcardActivity, bankCheckResult: BankCheckResult? ->
                    view.onGetBankResultNew(bankCheckResult!!,paramsChangeBankCard)
                },
                { _, throwable ->
                    ToastUtil.textToast(context,"数据加载失败",Toast.LENGTH_SHORT, Gravity.CENTER)
                })

        // Looks up the bank name for the card data in paramsCardNo. The String data goes to
        // onGetBankName, and errors are silent.
        restartableFirst(GETBANKNAME,
                {
                    requestManager.post(context, AuthRequest::class.java, "auth/card/getBankName", paramsCardNo)!!
                            .map { response -> (response as BankNameResponse).data }
                            .filter(ContentPredicate(null))
                },
                { view: BankcardActivity, bankName: String? ->
                    view.onGetBankName(bankName!!)
                },
                { bankcardActivity, throwable -> }
        )

        // Uses the raw Response Observable with no map or filter, so no response subtype cast
        // happens here.
        restartableFirst(LOAN_APPLY,
                {
                    // The success callback is empty, and a failure shows the network toast.
                    requestManager.post(context, LoanRequest::class.java, "loan/apply", applyParams)!!
                },
                { view: BankcardActivity?, _: Response? -> },
                { bankcardActivity, throwable -> ToastUtil.textToast(context, "网络异常", Toast.LENGTH_SHORT, Gravity.CENTER) }
        )

        // Shows and hides the dialog through view.activity cast to BaseActivity<*> rather than
        // through the view itself. Both callbacks are empty, so the LoanInfo result and any error
        // are dropped.
        restartableFirst(LOAN_INFO,
                {
                    requestManager.post(context, LoanRequest::class.java, "loan/info", null)!!
                            .map { response -> (response as LoanInfoResponse).data }
                            .filter(ContentPredicate(null))
                            .doOnSubscribe { view?.let { (it.activity as BaseActivity<*>).showProgressDialog(true, "数据加载中，请稍候...", false, false) } }
                            .subscribeOn(AndroidSchedulers.mainThread())
                            .doFinally {
                                view?.let { (it.activity as BaseActivity<*>).showProgressDialog(false, "数据加载中，请稍候...", false, false) } }
                            .subscribeOn(AndroidSchedulers.mainThread())

                },
                { view: BankcardActivity?, _: LoanInfo? -> },
                { bankcardActivity, throwable -> }
        )

        // Ticks once per second for 60 seconds, then resets the view's countdown
        restartableLatestCache(COUNT_DOWN,
                {
                    // interval(0, 1, SECONDS) emits 0 at once, then 1, 2 and so on, and take(60)
                    // keeps 0 through 59. The view therefore sees 0 at 0s up to 59 at 59s, which
                    // is the elapsed tick count, not the seconds left.
                    Observable.interval(0, 1, TimeUnit.SECONDS)
                            .take(60)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doFinally {
                                // doFinally also runs if the timer is disposed early, so
                                // countDown(60) is sent in that case too.
                                view?.countDown(60)
                                // Ends the COUNT_DOWN run after the last tick or on disposal.
                                stop(COUNT_DOWN)
                            }.subscribeOn(AndroidSchedulers.mainThread())
                },
                { bankcardActivity, aLong -> bankcardActivity.countDown(aLong!!) },
                { bankcardActivity, throwable -> })
    }

    /**
     * Stops all nine request ids. COUNT_DOWN is not among them, so a running timer keeps ticking.
     */
    fun stop() {
        stop(BINDCARD)
        stop(USER_INFO)
        stop(CHANGE_CARD)
        stop(GETBANKNAME)
        stop(LOAN_APPLY)
        stop(LOAN_INFO)
        stop(BEGIN_BIND_CARD)
        stop(CHANGE_BANK_CARD)
        stop(USER_BANK_CARD_BIND)
    }

    /**
     * Each public request method follows this order: store the body first, then start. The factory
     * registered in onCreate reads the field instead of receiving the map.
     */
    fun bindCardInAuth(_params: Map<String, Any>) {
        params = _params
        start(BINDCARD)
    }

    fun beginBindCard(_params: Map<String, Any>) {
        paramsBind= _params
        start(BEGIN_BIND_CARD)
    }

    /**
     * Takes no body, and the USER_INFO factory posts null.
     */
    fun userInfo() {
        start(USER_INFO)
    }

    fun changeCard(_params: Map<String, Any>) {
        paramsChange=_params
        start(CHANGE_CARD)
    }

    fun authGetBankName(_params: Map<String, Any>) {
        paramsCardNo=_params
        start(GETBANKNAME)
    }
    /**
     * Stores the loan application body, then starts LOAN_APPLY.
     */
    fun lonaApply(map:Map<String, Any>){
        this.applyParams=map
        start(LOAN_APPLY)
    }

    /**
     * Starts LOAN_INFO, whose callbacks do nothing with the result, so the view only sees the
     * progress dialog.
     */
    fun loanInfo(){
        start(LOAN_INFO)
    }

    /**
     * The parameter shadows the field of the same name, so this. is needed to store it.
     */
    fun userBankCardBind(paramsUserBind: Map<String, Any>){
        this.paramsUserBind=paramsUserBind
        start(USER_BANK_CARD_BIND)
    }
    fun changeBankCard(params: Map<String, String>) {
        paramsChangeBankCard = params
        start(CHANGE_BANK_CARD)
    }

    /**
     * Starts the 60-tick timer, whose ticks reach the view's countDown on the main thread.
     */
    fun countDown() {
        start(COUNT_DOWN)
    }
}
