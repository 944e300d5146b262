/*
 * Builds the networking graph: an unscoped OkHttpClient with a cookie jar and a header-adding
 * interceptor feeds two singleton Retrofit instances, the default and "long", and each is wrapped
 * in its own RetrofitRequestManager. Both use the same base URL and converters, and only their
 * read timeouts differ. Device id, version code and package name are resolved once from the
 * context and captured by the interceptor. Client id, session and location headers are read again
 * from HeaderUtil on every request.
 */
package com.dorlalio.common.dagger.module

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.dorlalio.common.UrlConstants
import com.dorlalio.common.utils.ApkInfoUtil
import com.dorlalio.common.utils.DeviceUtil
import com.dorlalio.common.utils.HeaderUtil
import com.dorlalio.common.utils.network.IRequestManager
import com.dorlalio.common.utils.network.RetrofitRequestManager
import com.dorlalio.common.utils.network.cookies.CookiesManager
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

@Module
class CoreNetworkModule(val context: Context) {


    /**
     * Default Retrofit: copies its client with a 60 s connect and 80 s read timeout.
     */
    @Provides
    @Singleton
    internal fun providersRetrofit(client: OkHttpClient): Retrofit {
        // newBuilder keeps the base client's cookie jar and interceptor and changes the timeouts
        // only on this copy.
        val httpClient = client.newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(80, TimeUnit.SECONDS)
                .build()
        // Retrofit tries converters in registration order, so Scalars handles String and primitive
        // bodies before Gson sees them.
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    /**
     * Always the online server URL.
     */
    private val baseUrl: String
        get() {
            return UrlConstants.SERVER_URL_ONLINE
        }

    @Provides
    @Named("long")
    @Singleton
    internal fun providersRetrofitMobile(client: OkHttpClient): Retrofit {
        // Same setup as the default Retrofit except for the read timeout, 30 s here against 80 s
        // there; both connect timeouts are 60 s.
        val httpClient = client.newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build()
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    /**
     * Unscoped, so each Retrofit provider gets its own base client and interceptor, but both share
     * the singleton CookiesManager and so the same cookies.
     */
    @Provides
    internal fun providersOkHttpClient(cookiesManager: CookiesManager,
                                       interceptor: Interceptor): OkHttpClient {
        return OkHttpClient.Builder()
                .cookieJar(cookiesManager)
                .addInterceptor(interceptor)
                .build()
    }

    /**
     * Singleton, so every client built from this component reads and writes one cookie store.
     */
    @Provides
    @Singleton
    internal fun providersCookiesManager(): CookiesManager {
        return CookiesManager(context)
    }


    /**
     * Wraps the unqualified Retrofit with its 80 s read timeout; the "long" manager below takes
     * the 30 s one.
     */
    @Provides
    @Singleton
    internal fun providersIRequestManager(retrofit: Retrofit): IRequestManager {
        return RetrofitRequestManager(retrofit)
    }

    @Provides
    @Named("long")
    @Singleton
    internal fun providersIRequestManagerMobile(@Named("long") retrofit: Retrofit): IRequestManager {
        return RetrofitRequestManager(retrofit)
    }

    @Provides
    internal fun providersInterceptor(
            @Named("deviceId") deviceId: String?,
            @Named("appVersion") appVersion: String,
            @Named("packageName") packageName: String): Interceptor {
        return Interceptor { chain ->
            var request = chain.request()

            // Fixed headers go on every request; a null device id or Build.MODEL is sent as an
            // empty value rather than dropped, and addHeader appends, so a name the caller already
            // set is sent twice.
            val b = request.newBuilder()
                    .addHeader("deviceCode", deviceId ?: "")
                    .addHeader("packageCode", "com.anniu.al")
                    .addHeader("deviceModel", Build.MODEL ?: "")
                    .addHeader("appVersion", appVersion)
                    .addHeader("functionVersion", "00000000")
                    .addHeader("deviceType", "Android")
                    .addHeader("sourceName", packageName)

            //添加请求头
            var header = HeaderUtil.getClientId(context)
            // TextUtils.isEmpty treats null as empty, so each optional header is left out until
            // HeaderUtil holds a value; a value saved after startup is sent on the next call.
            if (!TextUtils.isEmpty(header)) {
                b.addHeader("clientId", HeaderUtil.getClientId(context)!!)
            }
            header = HeaderUtil.getSessionId(context)
            if (!TextUtils.isEmpty(header)) {
                b.addHeader("sessionId", HeaderUtil.getSessionId(context)!!)
            }
            header = HeaderUtil.getLat(context)
            if (!TextUtils.isEmpty(header)) {
                b.addHeader("lat", HeaderUtil.getLat(context)!!)
            }
            header = HeaderUtil.getLng(context)
            if (!TextUtils.isEmpty(header)) {
                b.addHeader("lng", HeaderUtil.getLng(context)!!)
            }
            // The rebuilt request, not the original, has to go to proceed, or none of the added
            // headers reach the server.
            request = b.build()
            chain.proceed(request)
        }
    }


    /**
     * The return type is nullable, and the singleton scope means the lookup runs once per
     * component and the interceptor keeps that value.
     */
    @Provides
    @Named("deviceId")
    @Singleton
    internal fun providersDeviceId(): String? {
        return DeviceUtil.getDeviceId(context)
    }

    @Provides
    @Named("appVersion")
    @Singleton
    internal fun providersAppVersion(): String {
        return ApkInfoUtil.getAPPVersionCode(context)
    }

    /**
     * The running app's package name, sent as sourceName, separate from the fixed packageCode
     * header.
     */
    @Provides
    @Named("packageName")
    @Singleton
    internal fun providersPackageName(): String {
        return context.packageName
    }

}
