package com.dorlalio.kumaojiebei.api.service

import com.dorlalio.common.utils.network.Response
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

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Routes of AuthRequest; params go form-encoded.
 */
interface AuthApiService {

    @POST("auth/authItemList")
    fun authItemList() : Observable<AuthItemResponse>

    @POST("/auth/selAuthItemList")
    fun selAuthItemList() : Observable<AuthItemResponse>

    @POST("/auth/selAuthItemListNew")
    fun selAuthItemListNew() : Observable<AuthItemNewResponse>

    @FormUrlEncoded @POST("auth/identityInfoAuth")
    fun identifyInfoAuth(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<AuthResultResponse>

    @FormUrlEncoded @POST("carrier/51gjj/queryNew")
    fun carrier51gjjQuery(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<MobileResultResponse>

    @FormUrlEncoded @POST("auth/card/bindCardInAuth")
    fun bindCardInAuth(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<BankCheckResultResponse>

    @FormUrlEncoded @POST("/auth/card/beginBindCard")
    fun beginBindCard(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<BankCheckResultResponse>

    @FormUrlEncoded @POST("/auth/card/userBankCardBind")
    fun userBankCardBind(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<BankCheckResultResponse>

    @POST("auth/card/cardList")
    fun bindedCardList() : Observable<BindedCardsResponse>

    @POST("auth/nextAuthItem")
    fun nextAuthItem() : Observable<StringResponse>

    @POST("/auth/getUserZmScoreXzd")
    fun getUserZmScoreXzd() : Observable<Response>

    @FormUrlEncoded @POST("auth/card/unBind")
    fun cardUnBind(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<Response>

    @FormUrlEncoded @POST("auth/card/setDefault")
    fun setDefault(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<Response>

    @FormUrlEncoded @POST("auth/card/change")
    fun authCardChange(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<BankCheckResultResponse>

    @FormUrlEncoded @POST("/auth/card/changeBankCard")
    fun changeBankCard(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<BankCheckResultResponse>

    @FormUrlEncoded @POST("auth/zhimaAuthUrl")
    fun authZhimaAuthurl(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<StringResponse>

    @FormUrlEncoded @POST("auth/card/getBankName")
    fun authGetBankName(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<BankNameResponse>

    @POST("/carrier/51gjj/authRiskJudge")
    fun authRiskJudge() : Observable<AuthRiskJudgeResponse>

    @POST("/credit/reportConfig")
    fun reportConfig() : Observable<CreditQueryResponse>

    @POST("/credit/getCreditReportStatus")
    fun getCreditReportStatus() : Observable<CreditReportStatusResponse>

    @FormUrlEncoded @POST("/credit/creatReport")
    fun creatReport(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<CreatReportResponse>
}
