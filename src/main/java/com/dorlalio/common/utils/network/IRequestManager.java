package com.dorlalio.common.utils.network;

import android.content.Context;

import java.util.Map;

import io.reactivex.Observable;

/**
 * The component binds two of these, one over each Retrofit.
 */
public interface IRequestManager {
    Observable<Response> post(Context context, Class<? extends BaseRequest<?>> clazz, String url, Map<String, ?> params);

    Observable<Response> get(Context context, Class<? extends BaseRequest<?>> clazz, String url, Map<String, ?> params);
}
