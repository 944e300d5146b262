package com.dorlalio.common.utils.network

import android.content.Context
import io.reactivex.Observable

interface IRequestManager {
    fun post(context: Context, clazz: Class<out BaseRequest<*>>, url: String, params: Map<String, *>?): Observable<Response>

    fun get(context: Context, clazz: Class<out BaseRequest<*>>, url: String, params: Map<String, *>?): Observable<Response>
}
