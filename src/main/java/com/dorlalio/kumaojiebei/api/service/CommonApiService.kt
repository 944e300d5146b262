package com.dorlalio.kumaojiebei.api.service

import com.dorlalio.common.utils.network.Response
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

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Routes of CommonRequest; params go form-encoded.
 */
interface CommonApiService {

    @FormUrlEncoded @POST("user/config")
    fun userConfig(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<UserConfigResponse>

    @FormUrlEncoded @POST("/noticeInfoList")
    fun getNotifyInfo(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<MessageResponse>

    @FormUrlEncoded @POST("/getNoticeReadTag")
    fun getNoticeReadTag(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<IntResponse>

    @POST("client/bindClient")
    fun bindClient() : Observable<StringResponse>

    @FormUrlEncoded @POST("user/sendLoginCode")
    fun sendLoginCode(@FieldMap params: Map<String, @JvmSuppressWildcards Any>) : Observable<Response>

    @FormUrlEncoded @POST("/user/loginNew")
    fun login(@FieldMap params: Map<String, @JvmSuppressWildcards Any>) : Observable<UserResponse>

    @POST("user/loginOut")
    fun loginOut() : Observable<Response>

    @POST("appConfigData")
    fun appConfigData() : Observable<AppConfigDataResponse>

    @GET("banner/get")
    fun bannerGet() : Observable<BannerResponse>

    @POST("/lastVersion")
    fun lastVersion() : Observable<LastVersionResponse>

    @POST("/getLendRecordInfo")
    fun getLendRecordInfo() : Observable<RecordInfoResponse>

    @FormUrlEncoded @POST("/user/register")
    fun register(@FieldMap params: Map<String, @JvmSuppressWildcards Any>) : Observable<UserResponse>

    @FormUrlEncoded @POST("/user/updUserPwd")
    fun updUserPwd(@FieldMap params: Map<String, @JvmSuppressWildcards Any>) : Observable<Response>

    @FormUrlEncoded @POST("/auth/authUserInfo")
    fun authUserInfo(@FieldMap params: Map<String, @JvmSuppressWildcards Any>) : Observable<AuthResultResponse>

    @POST("/credit/creditReportList")
    fun creditReportList() : Observable<CriditRepotyListResponse>

    @GET("/credit/getBanner")
    fun getBanner() : Observable<BannerResponse>
}
