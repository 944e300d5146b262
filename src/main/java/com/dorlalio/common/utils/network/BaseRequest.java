package com.dorlalio.common.utils.network;

import android.content.Context;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Turns a url and its params into a call on the Retrofit service T. get/post return null for a
 * type or url the request does not handle.
 */
public abstract class BaseRequest<T> {

    /**
     * Used as the cache key and Retrofit interface, so it must not return null.
     */
    public abstract Class<T> getServiceClass();

    public abstract void setServiceClass(Class<T> serviceClass);

    /**
     * RetrofitRequestManager always passes "retrofit" as type.
     */
    public abstract Observable<? extends Response> get(String type, Context context, T t, String url, Map<String, Object> params);

    public abstract Observable<? extends Response> post(String type, Context context, T t, String url, Map<String, Object> params);
}
