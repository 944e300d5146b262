/*
 * Maps URL keys onto CommonApiService calls for account, configuration, banner, notice, version,
 * lending-record and credit-report endpoints, and returns each one as an RxJava Observable. The
 * get and post overrides of BaseRequest take a transport type string and a URL key. Each returns
 * null unless the type is "retrofit" and the key matches a known route. Every private helper
 * except authUserInfo builds the same chain: a filter through a BasePredicate made from the
 * context, an optional message and a flag, then subscribeOn the io scheduler and observeOn the
 * Android main thread.
 */
package com.dorlalio.kumaojiebei.api.request

import android.content.Context

import com.dorlalio.common.utils.network.BaseRequest
import com.dorlalio.common.utils.network.Response
import com.dorlalio.common.utils.network.function.BasePredicate
import com.dorlalio.kumaojiebei.api.service.CommonApiService
import com.dorlalio.kumaojiebei.entity.creditquery.CriditRepotyListResponse
import com.dorlalio.kumaojiebei.entity.response.AppConfigDataResponse
import com.dorlalio.kumaojiebei.entity.response.AuthResultResponse
import com.dorlalio.kumaojiebei.entity.response.BannerResponse
import com.dorlalio.kumaojiebei.entity.response.IntResponse
import com.dorlalio.kumaojiebei.entity.response.LastVersionResponse
import com.dorlalio.kumaojiebei.entity.response.MessageResponse
import com.dorlalio.kumaojiebei.entity.response.RecordInfoResponse
import com.dorlalio.kumaojiebei.entity.response.StringResponse
import com.dorlalio.kumaojiebei.entity.response.UserConfigResponse
import com.dorlalio.kumaojiebei.entity.response.UserResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * One BaseRequest binding for CommonApiService; the instance t that the dispatchers receive is
 * passed unchanged to each helper.
 */
class CommonRequest : BaseRequest<CommonApiService>() {
    override fun setServiceClass(value: Class<CommonApiService>) {
    }

    /**
     * Fixed to CommonApiService, matching the type argument given to BaseRequest.
     */
    override fun getServiceClass(): Class<CommonApiService> = CommonApiService::class.java

    /**
     * Serves only the two banner keys. params is ignored by both routes.
     */
    override fun get(type: String, context: Context, t: CommonApiService, url: String, params: Map<String, Any>?): Observable<out Response>? {
        // This comparison is case-sensitive: "Retrofit" gives null here, although post accepts it.
        if ("retrofit" == type) {
            return when (url) {
                "banner/get" -> bannerGet(context, t)
                "/credit/getBanner" -> getBanner(context, t)
                else -> null
            }
        }
        // A non-matching type and an unknown URL both give null, so a caller cannot tell them
        // apart.
        return null
    }

    /**
     * Keys are matched exactly, including any leading slash: "/user/register" routes, but
     * "user/register" falls to else and yields null. Routes written with params!! throw
     * NullPointerException when params is null. "user/config" is the only route that forwards
     * params as given, null included.
     */
    override fun post(type: String, context: Context, t: CommonApiService, url: String, params: Map<String, Any>?): Observable<out Response>? {
        var observable: Observable<out Response>? = null
        // With ignoreCase set to true, "retrofit", "Retrofit" and "RETROFIT" all route here,
        // unlike in get.
        if (type.equals("retrofit", true)) {
            // "banner/get" appears in both get and post and gives the same bannerGet chain either
            // way; "/credit/getBanner" has no route here.
            observable = when (url) {
                "/user/register" -> register(context, t, params!!)
                "/user/updUserPwd" -> updUserPwd(context, t, params!!)
                "appConfigData" -> appConfigData(context, t)
                "/user/loginNew" -> login(context, t, params!!)
                "user/sendLoginCode" -> sendLoginCode(context, t, params!!)
                "user/config" -> userConfig(context, t, params)
                "user/loginOut" -> loginOut(context, t)
                "/auth/authUserInfo" ->authUserInfo(context, t, params!!)
                "/getLendRecordInfo" -> getLendRecordInfo(context, t)
                "/credit/creditReportList" -> creditReportList(context, t)
                "/lastVersion" -> lastVersion(context, t)
                "banner/get" -> bannerGet(context, t)
                "client/bindClient" -> bindClient(context, t)
                "/noticeInfoList" -> getNotifyInfo(context, t, params!!)
                "/getNoticeReadTag" -> getNoticeReadTag(context, t, params!!)
                else -> null
            }
        }
        // Stays null when the type does not match or no key matches.
        return observable
    }

    /**
     * filter drops any emission for which the BasePredicate returns false, so a rejected response
     * reaches no onNext. subscribeOn moves the subscription onto an io thread, and observeOn hands
     * results to the main thread. The predicate sits upstream of observeOn, so it is evaluated
     * before that hand-off. This helper passes params through even when it is null. It uses a null
     * message and a false flag, as do the notice, banner, version and lending-record helpers.
     */
    private fun userConfig(context: Context, t: CommonApiService, params: Map<String, Any>?): Observable<UserConfigResponse> {
        return t.userConfig(params)
                .filter(
                        BasePredicate(
                                context,
                                null,
                                false
                        )
                )
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
    }

    /**
     * Its parameter is nullable, but post reaches it only through params!!, so it never receives
     * null from there.
     */
    private fun getNotifyInfo(context: Context, t: CommonApiService, params: Map<String, Any>?): Observable<MessageResponse> {
        return t.getNotifyInfo(params)
                .filter(
                        BasePredicate(
                                context,
                                null,
                                false
                        )
                )
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
    }

    /**
     * Like getNotifyInfo, it is nullable in its signature but always non-null when called from
     * post. It emits an IntResponse.
     */
    private fun getNoticeReadTag(context: Context, t: CommonApiService, params: Map<String, Any>?): Observable<IntResponse> {
        return t.getNoticeReadTag(params)
                .filter(
                        BasePredicate(
                                context,
                                null,
                                false
                        )
                )
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
    }

    /**
     * The only helper in this class that passes true as the predicate's third argument. Its
     * message, 数据加载失败, means "data load failed".
     */
    private fun bindClient(context: Context, t: CommonApiService): Observable<StringResponse> {
        return t.bindClient()
                .filter(
                        BasePredicate(
                                context,
                                "数据加载失败",
                                true
                        )
                )
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
    }

    /**
     * Typed only as the base Response, as are loginOut and updUserPwd. Its message means "failed
     * to get verification code".
     */
    private fun sendLoginCode(context: Context, t: CommonApiService, params: Map<String, Any>): Observable<Response> {
        return t.sendLoginCode(params)
                .filter(
                        BasePredicate(
                                context,
                                "获取验证码失败",
                                false
                        )
                )
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
    }

    /**
     * Emits a UserResponse, the same type as register. Its message, 登录失败, means "login failed".
     */
    private fun login(context: Context, t: CommonApiService, params: Map<String, Any>): Observable<UserResponse> {
        return t.login(params)
                .filter(
                        BasePredicate(
                                context,
                                "登录失败",
                                false
                        )
                )
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
    }

    /**
     * Takes no params. Its failure message is 注销失败.
     */
    private fun loginOut(context: Context, t: CommonApiService): Observable<Response> {
        return t.loginOut()
                .filter(
                        BasePredicate(
                                context,
                                "注销失败",
                                false
                        )
                )
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
    }

    /**
     * Passes an empty string rather than null as the predicate message, as creditReportList does.
     */
    private fun appConfigData(context: Context, t: CommonApiService): Observable<AppConfigDataResponse> {
        return t.appConfigData()
                .filter(
                        BasePredicate(
                                context,
                                "",
                                false
                        )
                )
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
    }

    /**
     * Reached from both get and post under "banner/get". It calls a different service method from
     * getBanner, although both emit a BannerResponse.
     */
    private fun bannerGet(context: Context, t: CommonApiService): Observable<BannerResponse> {
        return t.bannerGet()
                .filter(
                        BasePredicate(
                                context,
                                null,
                                false
                        )
                )
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
    }

    /**
     * Takes no params and uses the null-message, false-flag predicate.
     */
    private fun lastVersion(context: Context, t: CommonApiService): Observable<LastVersionResponse> {
        return t.lastVersion()
                .filter(
                        BasePredicate(
                                context,
                                null,
                                false
                        )
                )
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
    }

    /**
     * Reached only from post, under "/getLendRecordInfo".
     */
    private fun getLendRecordInfo(context: Context, t: CommonApiService): Observable<RecordInfoResponse> {
        return t.getLendRecordInfo()
                .filter(
                        BasePredicate(
                                context,
                                null,
                                false
                        )
                )
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
    }

    /**
     * Its message, 注册失败, means "registration failed".
     */
    private fun register(context: Context, t: CommonApiService, params: Map<String, Any>): Observable<UserResponse> {
        return t.register(params)
                .filter(
                        BasePredicate(
                                context,
                                "注册失败",
                                false
                        )
                )
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
    }

    /**
     * Its message, 密码设置失败, means "password setting failed".
     */
    private fun updUserPwd(context: Context, t: CommonApiService, params: Map<String, Any>): Observable<Response> {
        return t.updUserPwd(params)
                .filter(
                        BasePredicate(
                                context,
                                "密码设置失败",
                                false
                        )
                )
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
    }

    /**
     * Has no filter step, so every emission reaches the subscriber with no BasePredicate check,
     * and context is never read. Only the thread switching matches the other helpers.
     */
    private fun authUserInfo(context: Context, t: CommonApiService, params: Map<String, Any>): Observable<AuthResultResponse> {
        return t.authUserInfo(params)
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
    }

    /**
     * Reached only from post, under "/credit/creditReportList".
     */
    private fun creditReportList(context: Context, t: CommonApiService): Observable<CriditRepotyListResponse> {
        return t.creditReportList()
                .filter(
                        BasePredicate(
                                context,
                                "",
                                false
                        )
                )
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
    }

    /**
     * Reachable only through get under "/credit/getBanner"; post has no route for this key.
     */
    private fun getBanner(context: Context, t: CommonApiService): Observable<BannerResponse> {
        return t.getBanner()
                .filter(
                        BasePredicate(
                                context,
                                null,
                                false
                        )
                )
                .subscribeOn(
                        Schedulers.io()
                )
                .observeOn(
                        AndroidSchedulers.mainThread()
                )
    }
}
