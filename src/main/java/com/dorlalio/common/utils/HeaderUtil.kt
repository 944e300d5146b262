package com.dorlalio.common.utils

import android.content.Context
import com.dorlalio.common.base.BaseApplication
import com.dorlalio.common.utils.network.cookies.PersistentCookieStore

/**
 * Values for the optional request headers, read from the preferences SPUtils writes, on every call.
 */
object HeaderUtil {
    /**
     * Each call reads the preferences, so a value saved just before is seen at once.
     */
    fun getClientId(context: Context): String? = SPUtils.getString(context, "clientId", null)

    fun getSessionId(context: Context): String? = SPUtils.getString(context, "sessionId", null)

    fun getLat(context: Context): String? = SPUtils.getString(context, "lat", null)

    fun getLng(context: Context): String? = SPUtils.getString(context, "lng", null)

    /** Drops the session cookies; the callers blank the stored user fields themselves. */
    fun onLogout() {
        // A fresh store is enough because all instances share one cookie map. It needs
        // BaseApplication.instance, which is set in Application.onCreate.
        PersistentCookieStore(BaseApplication.instance).removeAll()
    }
}
