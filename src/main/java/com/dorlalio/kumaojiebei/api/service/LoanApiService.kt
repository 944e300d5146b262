package com.dorlalio.kumaojiebei.api.service

import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.entity.response.LoanInfoResponse
import com.dorlalio.kumaojiebei.entity.response.RenewalResponse

import io.reactivex.Observable

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Routes of LoanRequest; params go form-encoded.
 */
interface LoanApiService {

    @POST("loan/info")
    fun loanInfo() : Observable<LoanInfoResponse>

    @FormUrlEncoded @POST("loan/apply")
    fun loanApply(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<Response>

    @FormUrlEncoded @POST("bill/confirmExtendAmount")
    fun getRenewalInfo(@FieldMap params: Map<String, @JvmSuppressWildcards Any>?) : Observable<RenewalResponse>
}
