package com.dorlalio.common.utils.network

import android.content.Context
import io.reactivex.Observable
import retrofit2.Retrofit

/**
 * Runs a request class against its Retrofit service; a url the request does not handle ends in
 * onError with an IllegalArgumentException.
 */
@Suppress("UNCHECKED_CAST")
class RetrofitRequestManager(private val retrofit: Retrofit) : IRequestManager {
    /**
     * One Retrofit proxy per service interface, reused for every later request.
     */
    private val services = HashMap<Class<*>, Any>()

    override fun post(context: Context, clazz: Class<out BaseRequest<*>>, url: String, params: Map<String, *>?) =
            request(context, clazz, url, params, true)

    override fun get(context: Context, clazz: Class<out BaseRequest<*>>, url: String, params: Map<String, *>?) =
            request(context, clazz, url, params, false)

    private fun request(context: Context, clazz: Class<out BaseRequest<*>>, url: String, params: Map<String, *>?,
                        post: Boolean): Observable<Response> {
        // A new request object per call; the class needs a public no-argument constructor.
        val request = clazz.newInstance() as BaseRequest<Any>
        // Locked because requests can start on several threads.
        val service = synchronized(services) { services.getOrPut(request.serviceClass) { retrofit.create(request.serviceClass) } }
        val p = params as Map<String, Any>?
        val observable = if (post) request.post("retrofit", context, service, url, p) else request.get("retrofit", context, service, url, p)
        // A null from the request becomes an error Observable instead of a null return.
        return (observable ?: Observable.error<Response>(IllegalArgumentException(url))) as Observable<Response>
    }
}
