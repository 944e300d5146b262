package com.dorlalio.kumaojiebei.api.request

import android.content.Context

import com.dorlalio.common.utils.network.BaseRequest
import com.dorlalio.common.utils.network.Response
import com.dorlalio.kumaojiebei.api.service.UploadApiService
import com.dorlalio.kumaojiebei.entity.response.ContactUploadResponse
import com.dorlalio.kumaojiebei.entity.response.UploadEntityResponse

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UploadRequest : BaseRequest<UploadApiService>() {

    override fun getServiceClass(): Class<UploadApiService> {
        return UploadApiService::class.java
    }

    override fun setServiceClass(value: Class<UploadApiService>) {
    }

    override fun get(type: String, context: Context, t: UploadApiService, url: String, params: Map<String, *>?): Observable<out Response>? {
        return null
    }

    /**
     * Only the "retrofit" type is dispatched; other types or urls return null.
     */
    override fun post(type: String, context: Context, t: UploadApiService, url: String, params: Map<String, *>?): Observable<out Response>? {
        when (type) {
            "retrofit" -> {
                // Both routes apply !! to params, so a null map throws a NullPointerException
                // here, before any request is built.
                when (url) {
                    "upload/upload" -> return upload(t, params!!)
                    "upload/contact" -> return uploadContact(t, params!!)
                }
            }
        }
        return null
    }

    /**
     * 通用上传普通文件接口
     *
     * @return Observable<UploadEntityResponse>
     */

    private fun upload(t: UploadApiService, params: Map<String, *>): Observable<UploadEntityResponse> {
        // Returns the service Observable unchanged: no filter and no schedulers are applied, so it
        // runs on whatever thread subscribes.
        return t.upload(params as Map<String, Any>)
    }

    /**
     * 联系人上传
     *
     * @return Observable<ContactUploadResponse>
     */

    private fun uploadContact(apiService: UploadApiService, params: Map<String, *>): Observable<ContactUploadResponse> {
        // Has no predicate filter, so every response the service emits reaches the subscriber.
        // Threads are switched as in the other requests.
        return apiService.uploadContact(params as Map<String, Any>)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }
}
