package com.dorlalio.kumaojiebei.api.service

import com.dorlalio.common.utils.network.Response

import io.reactivex.Observable

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Routes of ClickEventRequest; params go form-encoded.
 */
interface ClickEventApiService {

    @FormUrlEncoded @POST("/saveLoanData")
    fun saveLoanData(@FieldMap params: Map<String, @JvmSuppressWildcards Any>) : Observable<Response>
}
