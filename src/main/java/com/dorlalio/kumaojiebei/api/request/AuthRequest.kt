/*
 * Routes POST calls for identity checks, bank cards, carrier queries and credit reports to
 * AuthApiService and returns each result as an RxJava Observable. The base request hands post a
 * type, a context, the service instance, a url and optional params. post requires the type
 * "retrofit", then matches the url against the AuthType constants and calls one private helper.
 * Each helper calls the matching service method, most pass the result through a BasePredicate with
 * an error text, and all run the call on the IO scheduler and deliver on the main thread. No state
 * is kept between calls.
 */
package com.dorlalio.kumaojiebei.api.request

import android.content.Context

import com.dorlalio.common.utils.network.BaseRequest
import com.dorlalio.common.utils.network.Response
import com.dorlalio.common.utils.network.function.BasePredicate
import com.dorlalio.kumaojiebei.api.service.AuthApiService
import com.dorlalio.kumaojiebei.entity.creditquery.CreatReportResponse
import com.dorlalio.kumaojiebei.entity.creditquery.CreditQueryResponse
import com.dorlalio.kumaojiebei.entity.creditquery.CreditReportStatusResponse
import com.dorlalio.kumaojiebei.entity.response.AuthItemNewResponse
import com.dorlalio.kumaojiebei.entity.response.AuthItemResponse
import com.dorlalio.kumaojiebei.entity.response.AuthResultResponse
import com.dorlalio.kumaojiebei.entity.response.AuthRiskJudgeResponse
import com.dorlalio.kumaojiebei.entity.response.BankCheckResultResponse
import com.dorlalio.kumaojiebei.entity.response.BankNameResponse
import com.dorlalio.kumaojiebei.entity.response.BindedCardsResponse
import com.dorlalio.kumaojiebei.entity.response.MobileResultResponse
import com.dorlalio.kumaojiebei.entity.response.StringResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AuthRequest : BaseRequest<AuthApiService>() {

    /**
     * post compares urls to these keys as exact strings, so a caller must use the same form,
     * leading slash included. For example, "auth/authItemList" has no slash and
     * "/auth/selAuthItemList" has one, so passing "/auth/authItemList" matches nothing and post
     * returns null.
     */
    private object AuthType {

        const val authItemList = "auth/authItemList"

        const val selAuthItemList = "/auth/selAuthItemList"

        const val identityInfoAuth = "auth/identityInfoAuth"

        const val carrier51gjjQuery = "carrier/51gjj/queryNew"

        const val bindCardInAuth = "auth/card/bindCardInAuth"

        const val userBankCardBind = "/auth/card/userBankCardBind"

        const val bindCardList = "auth/card/cardList"

        const val nextAuthItem = "auth/nextAuthItem"

        const val getUserZmScoreXzd = "/auth/getUserZmScoreXzd"

        const val unBindCard = "auth/card/unBind"

        const val cardSetDefault = "auth/card/setDefault"

        const val changeCard = "auth/card/change"

        const val authZhimaAuthurl = "auth/zhimaAuthUrl"

        const val getBankName = "auth/card/getBankName"

        const val authRiskJudge = "/carrier/51gjj/authRiskJudge"

        const val reportConfig = "/credit/reportConfig"

        const val getCreditReportStatus = "/credit/getCreditReportStatus"

        const val creatReport = "/credit/creatReport"

        const val selAuthItemListNew = "/auth/selAuthItemListNew"

        const val changeBankCard = "/auth/card/changeBankCard"

        const val beginBindCard = "/auth/card/beginBindCard"
    }

    /**
     * The service class is fixed to AuthApiService, and setServiceClass ignores its argument, so
     * this value cannot be replaced.
     */
    override fun getServiceClass(): Class<AuthApiService> = AuthApiService::class.java
    override fun setServiceClass(value: Class<AuthApiService>) {}


    /**
     * GET is not routed for any url here: every call returns null, so all auth calls must go
     * through post.
     */
    override fun get(type: String, context: Context, t: AuthApiService, url: String, params: Map<String, Any>?): Observable<out Response>? {
        return null
    }

    /**
     * Matching has two levels: the type must equal "retrofit" exactly, then the url picks the
     * helper. Some helpers take no params, so params passed for authItemList, selAuthItemList,
     * selAuthItemListNew, bindCardList, nextAuthItem, getUserZmScoreXzd, reportConfig and
     * getCreditReportStatus are dropped here.
     */
    override fun post(type: String, context: Context, t: AuthApiService, url: String, params: Map<String, Any>?): Observable<out Response>? {
        when (type) {
            "retrofit" -> when (url) {
                AuthType.authItemList -> return authItemList(t)
                AuthType.selAuthItemList -> return selAuthItemList(t)
                AuthType.identityInfoAuth -> return identifyInfoAuth(context, t, params)
                AuthType.carrier51gjjQuery -> return carrier51gjjQuery(context, t, params)
                AuthType.bindCardInAuth -> return bindCardInAuth(context, t, params)
                AuthType.userBankCardBind -> return userBankCardBind(context, t, params)
                AuthType.bindCardList -> return bindedCardList(context, t)
                AuthType.nextAuthItem -> return nextAuthItem(context, t)
                AuthType.getUserZmScoreXzd -> return getUserZmScoreXzd(context, t)
                AuthType.unBindCard -> return cardUnBind(context, t, params)
                AuthType.cardSetDefault -> return authCardSetDefault(context, t, params)
                AuthType.changeCard -> return authCardChange(context, t, params)
                AuthType.authZhimaAuthurl -> return authZhimaAuthurl(context, t, params)
                AuthType.getBankName -> return authGetBankName(context, t, params)
                AuthType.authRiskJudge -> return authRiskJudge(context, t, params)
                AuthType.reportConfig -> return reportConfig(context, t)
                AuthType.getCreditReportStatus -> return getCreditReportStatus(context, t)
                AuthType.creatReport -> return creatReport(context, t, params)
                AuthType.selAuthItemListNew -> return selAuthItemListNew(t)
                AuthType.changeBankCard -> return changeBankCard(context, t, params)
                AuthType.beginBindCard -> return beginBindCard(context, t, params)
            }
        }
        // This is reached when the type is not "retrofit" or the url matches no AuthType key. The
        // caller gets null, not an error Observable, and must check for it.
        return null
    }

    /**
     * No BasePredicate is applied, so every AuthItemResponse reaches the subscriber whatever its
     * content. subscribeOn runs the service call on the IO scheduler, and observeOn moves delivery
     * to the Android main thread.
     */
    private fun authItemList(authApiService: AuthApiService): Observable<AuthItemResponse> {
        return authApiService.authItemList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Like authItemList, this is unfiltered and returns the same AuthItemResponse type, but it
     * calls the service's selAuthItemList endpoint.
     */
    private fun selAuthItemList(authApiService: AuthApiService): Observable<AuthItemResponse> {
        return authApiService.selAuthItemList()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This is unfiltered like selAuthItemList but yields AuthItemNewResponse, so subscribers of
     * the two keys get different types.
     */
    private fun selAuthItemListNew(authApiService: AuthApiService): Observable<AuthItemNewResponse> {
        return authApiService.selAuthItemListNew()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * params are passed to the service unchanged, null included.
     */
    private fun identifyInfoAuth(
        context: Context,
        authApiService: AuthApiService,
        params: Map<String, Any>?
    ): Observable<AuthResultResponse> {
        // filter drops any emission the predicate rejects, so a rejected response completes the
        // stream without an onNext. Callers cannot rely on always receiving a value. The error text is
        // passed with finishOnError = false.
        return authApiService.identifyInfoAuth(params)
            .filter(
                BasePredicate<AuthResultResponse>(
                    context,
                    "信息提交失败",
                    false
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The filter pattern is the same as identifyInfoAuth, with a different error text and a
     * MobileResultResponse result.
     */
    private fun carrier51gjjQuery(
        context: Context,
        authApiService: AuthApiService,
        params: Map<String, Any>?
    ): Observable<MobileResultResponse> {
        return authApiService.carrier51gjjQuery(params)
            .filter(
                BasePredicate<MobileResultResponse>(
                    context,
                    "数据获取失败",
                    false
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * bindCardInAuth, beginBindCard and userBankCardBind share the result type, error text and
     * filter setup. They differ only in which service method is called, and that method is chosen
     * by the url key in post.
     */
    private fun bindCardInAuth(
        context: Context,
        authApiService: AuthApiService,
        params: Map<String, Any>?
    ): Observable<BankCheckResultResponse> {
        return authApiService.bindCardInAuth(params)
            .filter(
                BasePredicate<BankCheckResultResponse>(
                    context,
                    "数据获取失败",
                    false
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun beginBindCard(
        context: Context,
        authApiService: AuthApiService,
        params: Map<String, Any>?
    ): Observable<BankCheckResultResponse> {
        return authApiService.beginBindCard(params)
            .filter(
                BasePredicate<BankCheckResultResponse>(
                    context,
                    "数据获取失败",
                    false
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun userBankCardBind(
        context: Context,
        authApiService: AuthApiService,
        params: Map<String, Any>?
    ): Observable<BankCheckResultResponse> {
        return authApiService.userBankCardBind(params)
            .filter(
                BasePredicate<BankCheckResultResponse>(
                    context,
                    "数据获取失败",
                    false
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The card list takes no params, and its response is filtered like the other card calls before
     * it reaches the subscriber.
     */
    private fun bindedCardList(context: Context, authApiService: AuthApiService): Observable<BindedCardsResponse> {
        return authApiService.bindedCardList()
            .filter(
                BasePredicate<BindedCardsResponse>(
                    context,
                    "数据获取失败",
                    false
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The next auth item comes back as a StringResponse. A rejected response is dropped by the
     * filter rather than delivered.
     */
    private fun nextAuthItem(context: Context, authApiService: AuthApiService): Observable<StringResponse> {
        return authApiService.nextAuthItem()
            .filter(
                BasePredicate<StringResponse>(
                    context,
                    "数据获取失败",
                    false
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This is one of only three auth helpers with no BasePredicate, the others being the item-list
     * calls. Every Response from getUserZmScoreXzd reaches the subscriber regardless of content.
     */
    private fun getUserZmScoreXzd(context: Context, authApiService: AuthApiService): Observable<Response> {
        return authApiService.getUserZmScoreXzd()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The plain Response type and its own error text separate this from the other card helpers.
     * params are forwarded unchanged.
     */
    private fun cardUnBind(context: Context, authApiService: AuthApiService, params: Map<String, Any>?): Observable<Response> {
        return authApiService.cardUnBind(params)
            .filter(
                BasePredicate<Response>(
                    context,
                    "银行卡删除失败",
                    false
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The helper calls the service method setDefault, whose name differs from the helper's, for
     * the key "auth/card/setDefault".
     */
    private fun authCardSetDefault(context: Context, authApiService: AuthApiService, params: Map<String, Any>?): Observable<Response> {
        return authApiService.setDefault(params)
            .filter(
                BasePredicate<Response>(
                    context,
                    "设置默认银行卡失败",
                    false
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * authCardChange and changeBankCard share the result type and error text but call different
     * service methods. They are selected by "auth/card/change" and "/auth/card/changeBankCard"
     * respectively.
     */
    private fun authCardChange(context: Context, authApiService: AuthApiService, params: Map<String, Any>?): Observable<BankCheckResultResponse> {
        return authApiService.authCardChange(params)
            .filter(
                BasePredicate<BankCheckResultResponse>(
                    context,
                    "银行卡更换失败",
                    false
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun changeBankCard(context: Context, authApiService: AuthApiService, params: Map<String, Any>?): Observable<BankCheckResultResponse> {
        return authApiService.changeBankCard(params)
            .filter(
                BasePredicate<BankCheckResultResponse>(
                    context,
                    "银行卡更换失败",
                    false
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }


    /**
     * The result arrives as a StringResponse, filtered with the common error text used by the
     * data-fetch helpers.
     */
    private fun authZhimaAuthurl(context: Context, authApiService: AuthApiService, params: Map<String, Any>?): Observable<StringResponse> {
        return authApiService.authZhimaAuthurl(params)
            .filter(
                BasePredicate<StringResponse>(
                    context,
                    "数据获取失败",
                    false
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * params are forwarded to authGetBankName, and the BankNameResponse is filtered before
     * delivery.
     */
    private fun authGetBankName(context: Context,
                                authApiService: AuthApiService,
                                params: Map<String, Any>?): Observable<BankNameResponse> {
        return authApiService.authGetBankName(params)
            .filter(
                BasePredicate<BankNameResponse>(
                    context,
                    "数据获取失败",
                    false
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
    /**
     * The result is an AuthRiskJudgeResponse, filtered with the shared error text like the other
     * carrier and card queries.
     */
    private fun authRiskJudge(context: Context,
                              authApiService: AuthApiService,
                              params: Map<String, Any>?): Observable<AuthRiskJudgeResponse> {
        return authApiService.authRiskJudge()
            .filter(
                BasePredicate<AuthRiskJudgeResponse>(
                    context,
                    "数据获取失败",
                    false
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Credit report configuration takes no params and arrives as a CreditQueryResponse after
     * filtering.
     */
    private fun reportConfig(context: Context,
                             authApiService: AuthApiService): Observable<CreditQueryResponse> {
        return authApiService.reportConfig()
            .filter(
                BasePredicate<CreditQueryResponse>(
                    context,
                    "数据获取失败",
                    false
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun getCreditReportStatus(context: Context,
                                      authApiService: AuthApiService): Observable<CreditReportStatusResponse> {
        // Filtered with error "" and finishOnError = false. A rejected status response is dropped
        // without a value reaching the subscriber.
        return authApiService.getCreditReportStatus()
            .filter(
                BasePredicate<CreditReportStatusResponse>(
                    context,
                    "",
                    false
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * This uses the same empty error text as getCreditReportStatus, but forwards params to the
     * service.
     */
    private fun creatReport(context: Context,
                            authApiService: AuthApiService,
                            params: Map<String, Any>?): Observable<CreatReportResponse> {
        return authApiService.creatReport(params)
            .filter(
                BasePredicate<CreatReportResponse>(
                    context,
                    "",
                    false
                )
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

}
