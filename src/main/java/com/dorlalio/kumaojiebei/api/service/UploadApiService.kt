package com.dorlalio.kumaojiebei.api.service

import com.dorlalio.kumaojiebei.entity.response.ContactUploadResponse
import com.dorlalio.kumaojiebei.entity.response.UploadEntityResponse

import io.reactivex.Observable

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Routes of UploadRequest; params go form-encoded.
 */
interface UploadApiService {

    @FormUrlEncoded @POST("upload/upload")
    fun upload(@FieldMap params: Map<String, @JvmSuppressWildcards Any>) : Observable<UploadEntityResponse>

    @FormUrlEncoded @POST("upload/contact")
    fun uploadContact(@FieldMap params: Map<String, @JvmSuppressWildcards Any>) : Observable<ContactUploadResponse>
}
