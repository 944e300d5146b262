package com.dorlalio.kumaojiebei.api.request

import android.content.Context

import com.dorlalio.common.utils.network.BaseRequest
import com.dorlalio.common.utils.network.Response
import com.dorlalio.common.utils.network.function.BasePredicate
import com.dorlalio.kumaojiebei.api.service.UserApiService
import com.dorlalio.kumaojiebei.entity.response.ContactInfoResponse
import com.dorlalio.kumaojiebei.entity.response.UserResponse
import com.dorlalio.kumaojiebei.entity.response.UserStatusResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UserRequest : BaseRequest<UserApiService>() {
    override fun getServiceClass(): Class<UserApiService> {
        return UserApiService::class.java
    }

    override fun setServiceClass(value: Class<UserApiService>) {
    }

    /**
     * This class has no GET routes, so every GET request yields null.
     */
    override fun get(type: String, context: Context, t: UserApiService, url: String, params: Map<String, *>?): Observable<out Response>? {
        return null
    }

    /**
     * Only the "retrofit" type is dispatched; any other type or url returns null. None of these
     * routes read params.
     */
    override fun post(type: String, context: Context, t: UserApiService, url: String, params: Map<String, *>?): Observable<out Response>? {
        when (type) {
            "retrofit" -> {
                when (url) {
                    "user/userStatus" -> return userStatus(context, t)//获取用户认证状态
                    "user/userInfo" -> return userInfo(context, t)//获取用户信息
                    "user/contactInfo" -> return userContactInfo(context, t)//获取用户联系人信息
                }
            }
        }
        return null
    }


    /**
     * 获取用户认证状态
     *
     * @param apiService 用于调用网络请求
     * @return Observable<UserStatusResponse>
     */
    private fun userStatus(context: Context, apiService: UserApiService): Observable<UserStatusResponse> {
        // filter passes on a response only when the predicate returns true. The work runs on the
        // io scheduler and the result is observed on the main thread.
        return apiService.userStatus()
                .filter(BasePredicate(context, "用户信息获取失败", false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取用户信息
     *
     * @param apiService 用于调用网络请求
     * @return Observable<UserResponse>
     */

    private fun userInfo(context: Context, apiService: UserApiService): Observable<UserResponse> {
        return apiService.userInfo()
                .filter(BasePredicate(context, null, false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * 获取用户联系人信息
     *
     * @param apiService 用于调用网络请求
     * @return Observable<ContactInfoResponse>
     */

    private fun userContactInfo(context: Context, apiService: UserApiService): Observable<ContactInfoResponse> {
        // Uses the same failure text as confirmExtendAmount in OrderRequest.
        return apiService.userContactInfo()
                .filter(BasePredicate(context, "数据加载失败", false))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }


}
